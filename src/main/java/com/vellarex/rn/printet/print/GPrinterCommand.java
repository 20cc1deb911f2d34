/*
 * ESC/POS byte sequences that PrinterWriter copies into its buffer. The arrays are public and
 * shared, so changing one changes every later print.
 */
package com.vellarex.rn.printet.print;

/**
 * ESC/POS 指令
 */
public class GPrinterCommand {

    public static final byte ESC = 0x1B;
    public static final byte GS = 0x1D;
    public static final byte LF = 0x0A;

    /**
     * 打印并换行
     */
    public static final byte[] print = {LF};
    /**
     * 初始化打印机 ESC @
     */
    public static final byte[] reset = {ESC, 0x40};

    /**
     * ESC a n sets alignment: 0 is left and 1 is center.
     */
    public static final byte[] left = {ESC, 0x61, 0x00};
    public static final byte[] center = {ESC, 0x61, 0x01};

    /**
     * ESC E n turns bold on for 1 and off for 0.
     */
    public static final byte[] bold = {ESC, 0x45, 0x01};
    public static final byte[] bold_cancel = {ESC, 0x45, 0x00};

    /**
     * GS ! n，n 的高四位是宽度倍数，低四位是高度倍数
     */
    public static final byte[] text_size = {GS, 0x21};

    /**
     * GS V 66 n 走纸到切刀位置并半切
     */
    public static final byte[] feed_cut_partial = {GS, 0x56, 0x42, 0x00};

    /**
     * GS v 0 m 光栅位图
     */
    public static final byte[] raster_image = {GS, 0x76, 0x30, 0x00};
}
