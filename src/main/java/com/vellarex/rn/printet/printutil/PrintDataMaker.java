package com.vellarex.rn.printet.printutil;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 生成打印数据，按顺序发送给打印机。type 为 58 时用 58mm 排版，其他为 80mm。
 */
public interface PrintDataMaker {

    List<byte[]> getPrintData(int type);

    List<byte[]> getPrintImage(int type, Bitmap bitmap);
}
