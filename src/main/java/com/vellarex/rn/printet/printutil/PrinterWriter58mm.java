/*
 * Fixes the line at 32 half-width characters, which every PrinterWriter layout divides up.
 */
package com.vellarex.rn.printet.printutil;

/**
 * 58mm 纸，一行 32 个半角字符
 */
public class PrinterWriter58mm extends PrinterWriter {

    public PrinterWriter58mm(int parting, int width) {
        super(parting, width);
    }

    @Override
    protected int getLineWidth() {
        return 32;
    }
}
