/*
 * Holds the chosen printer's Bluetooth address in memory, shared across the app.
 */
package com.vellarex.rn.printet.base;

public class AppInfo {

    public static String btAddress;
}
