/*
 * Builds the byte chunks for one printed order receipt from a BlueToothPrint entity, and turns a
 * bitmap into image print chunks. getPrintData picks a 58 mm or 80 mm PrinterWriter, then writes a
 * bold centred header, order details, a one-dimensional barcode of the order number and an item
 * table, collecting chunks in the order they must be sent. getWeek and strToDate turn a yyyy-MM-dd
 * string into a weekday name for the two date lines.
 */
package com.vellarex.rn.printet.printutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.vellarex.rn.printet.entity.BlueToothPrint;
import com.vellarex.rn.printet.print.GPrinterCommand;
import com.vellarex.rn.printet.print.PrintPic;
import com.vellarex.rn.printet.util.KlnZxingUtil;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PrintOrderDataMaker3 implements PrintDataMaker {
    private int width;
    private int height;
    private String qr;
    Context btService;
    private BlueToothPrint orderInfoEntity;

    public PrintOrderDataMaker3(Context btService, String qr, int width, int height, BlueToothPrint orderInfoEntity) {
        this.qr = qr;
        this.width = width;
        this.height = height;
        this.btService = btService;
        this.orderInfoEntity = orderInfoEntity;
    }


    /**
     * Chunks come out in send order; each getDataAndReset call adds one chunk and getDataAndClose
     * adds the last, so new writes land in whichever chunk is flushed next.
     */
    @Override
    public List<byte[]> getPrintData(int nPrintWidth) {
        List<byte[]> list = new ArrayList<byte[]>();
        try {
            PrinterWriter printer;
            // Only exactly 58 selects the narrow writer; any other width, such as 80 or 76, gets
            // the 80 mm layout.
            if (nPrintWidth == 58) {
                printer = new PrinterWriter58mm(height, width);
            } else {
                printer = new PrinterWriter80mm(height, width);
            }
            printer.setAlignCenter();
            list.add(printer.getDataAndReset());
            printer.setAlignCenter();

            printer.setEmphasizedOn();
            printer.setFontSize(1);
            printer.print(orderInfoEntity.getRestName());
            printer.setEmphasizedOff();
            printer.setFontSize(0);
            printer.setAlignCenter();
            printer.printLineFeed();
            list.add(printer.getDataAndReset());
            printer.printLineFeed();
            printer.setAlignLeft();
            printer.print("订单编号: " + orderInfoEntity.getOrderNo());
            printer.printLineFeed();
            // The first 10 characters are taken as the yyyy-MM-dd part; a shorter order time
            // throws here, and a different form makes strToDate return null and setTime throw,
            // either way ending in the catch below.
            printer.print("订单时间: " + orderInfoEntity.getOrderTime() + "   " + getWeek(orderInfoEntity.getOrderTime().substring(0, 10)));
            printer.printLineFeed();
            printer.print("地址    : " + orderInfoEntity.getRestAddress());
            printer.printLineFeed();
            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // The later substring changes nothing, since this formatted date is already exactly 10
            // characters.
            String strDate = dateFormat.format(date);
            printer.print("打印发货: " + strDate + "   " + getWeek(strDate.substring(0, 10)));
            printer.printLineFeed();
            printer.print("配送时间: " + orderInfoEntity.getTime());
            printer.printLineFeed();
            printer.print("联系方式:" + orderInfoEntity.getRestphone());
            printer.printLineFeed();
            printer.print("收货人  : " + orderInfoEntity.getRestPerson());
            printer.printLineFeed();

            if (!TextUtils.isEmpty(orderInfoEntity.getOrderDesc())) {
                printer.print("备注    : " + orderInfoEntity.getOrderDesc());
            }
            // The barcode goes into the list as separate image chunks, not through the writer's
            // buffer.
            list.addAll(printer.getImageByte(KlnZxingUtil.CreateOneDCode(orderInfoEntity.getOrderNo())));
            printer.printLineFeed();
            printer.printLine();
            printer.printLineFeed();
            // The item table and its trailing feeds are written only when the entity has at least
            // one item; a null or empty list goes straight to the cut.
            if (orderInfoEntity.getDataList() != null && orderInfoEntity.getDataList().size() > 0) {
                printer.printInOneLineData("品名", "订单", "单价", "分拣", 0);
                printer.printLineFeed();
                printer.printInOneLineData("   ", "数量", "   ", "数量", 0);
                printer.printLineFeed();
                int i = 0;
                while (i < orderInfoEntity.getDataList().size()) {
                    printer.printHalfLine();
                    printer.printLineFeed();
                    printer.setAlignLeft();
                    // Rows are numbered from 1, so the first reads 1、 then its name; count and
                    // unit are joined with no space, and the fourth column is written as blanks.
                    printer.printInOneLineData((i + 1) + "、" + orderInfoEntity.getDataList().get(i).getName(), orderInfoEntity.getDataList().get(i).getCount() + orderInfoEntity.getDataList().get(i).getDanwei(), orderInfoEntity.getDataList().get(i).getPrice() + "", "   ", 0);
                    printer.setAlignLeft();
                    printer.printLineFeed();
                    if (!TextUtils.isEmpty(orderInfoEntity.getDataList().get(i).getMemo())) {
                        printer.print("备注： " + orderInfoEntity.getDataList().get(i).getMemo());
                        printer.printLineFeed();
                    }
                    i++;
                }
                printer.printLineFeed();
                printer.printLineFeed();
                printer.printLineFeed();
                printer.printLineFeed();
                printer.printLineFeed();
            }
            printer.setEmphasizedOff();

            printer.feedPaperCutPartial();

            list.add(printer.getDataAndClose());
        } catch (Exception e) {
            // Any exception drops the chunks already collected and returns an empty list, so the
            // caller never gets a partial receipt.
            Log.e("BtService", "failed to build order print data", e);
            list = new ArrayList<byte[]>();
        }
        return list;
    }


    /**
     * Returns reset, print, the drawn image and print again, in that order; the caller's bitmap is
     * recycled by this call and cannot be reused afterwards.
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
     * Gives the full weekday name in the default locale; text after the leading date is ignored,
     * but unparseable input yields a null date and setTime throws.
     */
    public String getWeek(String pTime) {

        Date date = strToDate(pTime);

        Calendar c = Calendar.getInstance();
        c.setTime(date);
        SimpleDateFormat formatter = new SimpleDateFormat("EEEE");
        return formatter.format(c.getTime());

    }

    /**
     * Parses from position 0 and returns null instead of throwing when the text does not match
     * yyyy-MM-dd.
     */
    public java.util.Date strToDate(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        ParsePosition pos = new ParsePosition(0);
        return formatter.parse(strDate, pos);
    }
}
