package com.lanrolor.base.bean.unstandard;

public class UnStandardPayOrderBean {
}
