/*
 * Fixes the line at 48 half-width characters, which every PrinterWriter layout divides up.
 */
package com.vellarex.rn.printet.printutil;

/**
 * 80mm 纸，一行 48 个半角字符
 */
public class PrinterWriter80mm extends PrinterWriter {

    public PrinterWriter80mm(int parting, int width) {
        super(parting, width);
    }

    @Override
    protected int getLineWidth() {
        return 48;
    }
}
