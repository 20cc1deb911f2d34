/*
 * Serializable type with no fields or methods, so its instances carry no data.
 */
package com.lanrolor.base.bean.order;

import java.io.Serializable;

public class MemberOrderAddrBean implements Serializable {
}
