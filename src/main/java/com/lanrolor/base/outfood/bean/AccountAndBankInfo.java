package com.lanrolor.base.outfood.bean;

/**
 * 当前登录用户账户和银行卡信息
 */
public class AccountAndBankInfo {
}
