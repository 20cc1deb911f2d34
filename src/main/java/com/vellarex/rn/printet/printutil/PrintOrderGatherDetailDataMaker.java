/*
 * Builds one printed ticket per OrderGatherPrint2 entry, each with a bold centred restaurant name,
 * a barcode of the order number, the order number, the item name in large type, quantity with unit
 * and an optional remark, ending with a partial cut. All tickets go into one chunk list in entity
 * order, and any failure yields an empty list.
 */
package com.vellarex.rn.printet.printutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.vellarex.rn.printet.entity.OrderGatherPrint2;
import com.vellarex.rn.printet.print.GPrinterCommand;
import com.vellarex.rn.printet.print.PrintPic;
import com.vellarex.rn.printet.util.KlnZxingUtil;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PrintOrderGatherDetailDataMaker implements PrintDataMaker {
    private int width;
    private int height;
    private String qr;
    Context btService;
    private ArrayList<OrderGatherPrint2> entityList;

    public PrintOrderGatherDetailDataMaker(Context btService, String qr, int width, int height, ArrayList<OrderGatherPrint2> list) {
        this.qr = qr;
        this.width = width;
        this.height = height;
        this.btService = btService;
        this.entityList = list;
    }


    /**
     * An empty entity list returns an empty chunk list with no bytes, and a null list throws
     * inside the try, which also returns an empty list.
     */
    @Override
    public List<byte[]> getPrintData(int nPrintWidth) {
        List<byte[]> list = new ArrayList<byte[]>();
        try {
            PrinterWriter printer;
            if (nPrintWidth == 58) {
                printer = new PrinterWriter58mm(height, width);
            } else {
                printer = new PrinterWriter80mm(height, width);
            }
            // Each pass writes a full ticket and ends it with getDataAndClose, so three entries
            // give three cut tickets in one list.
            for (int i = 0; i < entityList.size(); i++) {
                printer.setAlignCenter();
                list.add(printer.getDataAndReset());
                printer.setAlignCenter();
                printer.setEmphasizedOn();
                printer.setFontSize(1);
                printer.setAlignCenter();
                printer.print(entityList.get(i).getRestName());
                printer.printLineFeed();
                list.add(printer.getDataAndReset());
                printer.printLineFeed();
                printer.setAlignCenter();
                printer.setEmphasizedOn();
                // The barcode goes into the list as separate image chunks rather than through the
                // writer's buffer.
                list.addAll(printer.getImageByte(KlnZxingUtil.CreateOneDCode(entityList.get(i).getOrderNo(), 60)));
                list.add(printer.getDataAndReset());
                printer.setFontSize(0);
                printer.setAlignLeft();
                printer.print("订单号：" + entityList.get(i).getOrderNo());
                printer.printLineFeed();
                printer.setFontSize(1);
                printer.print("" + entityList.get(i).getMerchName());
                printer.setFontSize(0);
                printer.printLineFeed();
                // Quantity and unit are joined by a space, and the trailing label is printed with
                // nothing after it.
                printer.print("数量: " + entityList.get(i).getQuantity() + " " + entityList.get(i).getDanwei() + "          实际：");
                printer.printLineFeed();

                if (!TextUtils.isEmpty(entityList.get(i).getRemark())) {
                    printer.print("备注: " + entityList.get(i).getRemark());
                    Log.d(",", "------" + entityList.get(i).getRemark());
                }
                // This feed runs whether or not a remark was printed, so every ticket has the same
                // spacing before the cut.
                printer.printLineFeed();

                printer.setEmphasizedOff();
                printer.feedPaperCutPartial();

                list.add(printer.getDataAndClose());
            }
        } catch (Exception e) {
            // One bad entry also discards tickets already built for earlier entries, since the
            // whole list is replaced.
            Log.e("BtService", "failed to build gather detail print data", e);
            list = new ArrayList<byte[]>();
        }
        return list;
    }


    /**
     * Sends reset, print, the drawn image and print again; the caller's bitmap is recycled by this
     * call.
     */
    @Override
    public List<byte[]> getPrintImage(int printWidth, Bitmap bitmap) {
        PrintPic pg = PrintPic.getInstance();
        pg.init(bitmap);
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        byte[] bt = pg.printDraw(); // 获取打印图片的指令
        List<byte[]> bytes = new ArrayList<>();
        bytes.add(GPrinterCommand.reset);
        bytes.add(GPrinterCommand.print);
        bytes.add(bt);
        Log.e("BtService", "image bytes size is :" + bt.length);
        bytes.add(GPrinterCommand.print);

        return bytes;
    }


    /**
     * Gives the full weekday name in the default locale; input not starting with yyyy-MM-dd makes
     * strToDate return null and setTime throw.
     */
    public String getWeek(String pTime) {

        Date date = strToDate(pTime);

        Calendar c = Calendar.getInstance();
        c.setTime(date);
        SimpleDateFormat formatter = new SimpleDateFormat("EEEE");
        return formatter.format(c.getTime());

    }

    /**
     * Returns null rather than throwing on unparseable text, and ignores text after the date.
     */
    public java.util.Date strToDate(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        ParsePosition pos = new ParsePosition(0);
        return formatter.parse(strDate, pos);
    }
}
