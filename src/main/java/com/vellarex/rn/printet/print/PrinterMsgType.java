/*
 * Integer codes naming printer message kinds; the three values are distinct.
 */
package com.vellarex.rn.printet.print;

public class PrinterMsgType {
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_TOAST = 2;
	public static final int MESSAGE_PRINTER = 3;
}
