/*
 * Builds the ESC/POS byte chunks for a delivery order receipt, plus a separate helper that turns a
 * bitmap into printable bytes. getPrintData picks a 58mm or 80mm PrinterWriter, then writes these
 * in order: the restaurant header, order details, a one-dimensional barcode of the order number, a
 * table of items with only name and quantity filled in, the order amount, supplier details, a
 * slogan and a partial paper cut. The writer's buffer is flushed into the returned list at a few
 * fixed points, so the list order is the order the chunks should be sent in. getWeek and strToDate
 * turn a yyyy-MM-dd prefix into a weekday name for the date lines.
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

public class PrintOrderDataMaker implements PrintDataMaker {
    private int width;
    private int height;
    private String qr;
    Context btService;
    private BlueToothPrint orderInfoEntity;

    public PrintOrderDataMaker(Context context, String qr, int width, int height, BlueToothPrint orderInfoEntity) {
        this.qr = qr;
        this.width = width;
        this.height = height;
        this.btService = context;
        this.orderInfoEntity = orderInfoEntity;
    }

    @Override
    public List<byte[]> getPrintData(int type) {
        List<byte[]> list = new ArrayList<byte[]>();
        try {
            PrinterWriter printer = null;
            if (type == 58) {
                // The writer constructors take height before width. Only a type of exactly 58
                // selects the narrow writer; 80, 0 or any other value falls through to the 80mm
                // one.
                printer = new PrinterWriter58mm(height, width);
            } else {
                printer = new PrinterWriter80mm(height, width);
            }
            PrintPic.getInstance();
            printer.setAlignCenter();
            // This first flush happens before any text is written, so the first list entry carries
            // only what the writer holds so far, the centre alignment included.
            list.add(printer.getDataAndReset());
            printer.setAlignCenter();
            printer.setEmphasizedOn();
            printer.setFontSize(1);
            printer.print(orderInfoEntity.getRestName());
            printer.setEmphasizedOff();
            printer.setFontSize(0);
            printer.setAlignCenter();
            printer.printLineFeed();
            // The second entry is the bold, double-size restaurant name block; font size and
            // emphasis are switched back before the flush so later text starts in normal style.
            list.add(printer.getDataAndReset());
            printer.printLineFeed();
            printer.setAlignLeft();
            printer.print("订单编号: " + orderInfoEntity.getOrderNo());
            printer.printLineFeed();
            // The order time must start with a yyyy-MM-dd date. A value shorter than ten
            // characters makes substring throw, and a null makes getOrderTime() use fail; either
            // way the catch below returns an empty list.
            printer.print("订单时间: " + orderInfoEntity.getOrderTime() + "   " + getWeek(orderInfoEntity.getOrderTime().substring(0, 10)));
            printer.printLineFeed();
            printer.print("地址    : " + orderInfoEntity.getRestAddress());
            printer.printLineFeed();
            Date date = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String longDate = simpleDateFormat.format(date);
            // The date is formatted as yyyy-MM-dd, which is exactly ten characters, so the
            // substring keeps the whole string and getWeek gets today's weekday.
            printer.print("打印发货: " + longDate + "   " + getWeek(longDate.substring(0, 10)));
            printer.printLineFeed();
            printer.print("配送时间: " + orderInfoEntity.getTime());
            printer.printLineFeed();
            printer.print("联系方式:" + orderInfoEntity.getRestphone());
            printer.printLineFeed();
            printer.print("收货人  : " + orderInfoEntity.getRestPerson());
            printer.printLineFeed();
            if (!TextUtils.isEmpty(orderInfoEntity.getOrderDesc())) {
                // The order remark line is written only when the remark is non-empty, and no line
                // feed follows it here.
                printer.print("备注    : " + orderInfoEntity.getOrderDesc());
            }
            // The barcode encodes the order number. The image bytes go straight into the list
            // rather than through the writer's text buffer.
            list.addAll(printer.getImageByte(KlnZxingUtil.CreateOneDCode(orderInfoEntity.getOrderNo())));
            printer.printLineFeed();
            printer.printLine();
            printer.printLineFeed();
            // The item table, with its closing rule, is printed only when the item list is
            // non-null and has at least one entry.
            if (orderInfoEntity.getDataList() != null && orderInfoEntity.getDataList().size() > 0) {
                printer.printInOneLine("品名", "  ", "数量", "实际", "实际", "实际", 0);
                printer.printLineFeed();
                // The second header row completes the two-line column titles. Its blank strings
                // hold the name, spacer and count columns open so the titles line up.
                printer.printInOneLine("     ", "   ", "   ", "数量", "单价", "金额", 0);
                printer.printLineFeed();
                for (int i = 0; i < orderInfoEntity.getDataList().size(); i++) {
                    printer.printHalfLine();
                    printer.printLineFeed();
                    printer.setAlignLeft();

                    // Both branches write the same row and optional memo. Items whose name
                    // contains 带货 only get two extra blank lines after them.
                    if (orderInfoEntity.getDataList().get(i).getName().contains("带货")) {
                        // The row number is 1-based, and quantity and unit are joined with no
                        // separator. The last three columns are single spaces, so only the name
                        // and quantity are printed.
                        printer.printInOneLineData((i + 1) + "、" + orderInfoEntity.getDataList().get(i).getName(), " ", orderInfoEntity.getDataList().get(i).getCount() + orderInfoEntity.getDataList().get(i).getDanwei(), " ", " ", " ", 0);
                        printer.setAlignLeft();
                        printer.printLineFeed();
                        if (!TextUtils.isEmpty(orderInfoEntity.getDataList().get(i).getMemo())) {
                            printer.print("备注： " + orderInfoEntity.getDataList().get(i).getMemo());
                            printer.printLineFeed();
                        }
                        printer.printLineFeed();
                        printer.printLineFeed();
                    } else {
                        printer.printInOneLineData((i + 1) + "、" + orderInfoEntity.getDataList().get(i).getName(), " ", orderInfoEntity.getDataList().get(i).getCount() + orderInfoEntity.getDataList().get(i).getDanwei(), " ", " ", " ", 0);
                        printer.setAlignLeft();
                        printer.printLineFeed();
                        if (!TextUtils.isEmpty(orderInfoEntity.getDataList().get(i).getMemo())) {
                            printer.print("备注： " + orderInfoEntity.getDataList().get(i).getMemo());
                            printer.printLineFeed();
                        }

                    }
                }
                printer.printLine();
                printer.printLineFeed();
            }
            printer.setAlignLeft();
            printer.printInOneLineAmount(" ", "订单金额：" + orderInfoEntity.getOrderMoney() + "元", "实际金额:", 0);
            printer.printLineFeed();
            printer.printLine();
            printer.printLineFeed();
            printer.setAlignLeft();
            printer.print("供应商  :" + orderInfoEntity.getSupName());
            printer.printLineFeed();
            printer.print("售后服务电话:" + orderInfoEntity.getSupPhone());
            printer.printLineFeed();
            printer.print("供货人  :"+orderInfoEntity.getSupPerson());
            printer.printLineFeed();
            printer.printLineFeed();
            printer.setAlignCenter();
            printer.setFontSize(1);
            printer.print("示例商城--餐厅采购好帮手！");
            printer.printLineFeed();
            printer.setEmphasizedOff();
            printer.feedPaperCutPartial();
            // The partial cut is queued before the final flush, and getDataAndClose ends the
            // writer. The last list entry therefore holds everything written since the second
            // flush, including the cut.
            list.add(printer.getDataAndClose());
            return list;
        } catch (Exception e) {
            // Any failure while building is logged, and callers get an empty list rather than a
            // partial receipt.
            Log.e("BtService", "failed to build print data", e);
            return new ArrayList<>();
        }
    }

    @Override
    public List<byte[]> getPrintImage(int paperType, Bitmap bitmap) {
        PrintPic printPic = PrintPic.getInstance();
        printPic.init(bitmap);
        if (bitmap != null && !bitmap.isRecycled()) {
            // Recycling comes after init, so PrintPic must take what it needs from the bitmap
            // there. Moving the recycle earlier would pass it a recycled bitmap, and the caller
            // must not reuse the bitmap afterwards.
            bitmap.recycle();
        }
        byte[] imagBt = printPic.printDraw();
        List<byte[]> ret = new ArrayList<>();
        // 重置打印机 , 以及打印
        ret.add(GPrinterCommand.reset);
        // The result is four chunks: a printer reset, a print command, the raster image, and a
        // second print command.
        ret.add(GPrinterCommand.print);
        ret.add(imagBt);
        Log.e("BtService", "image bytes size is :" + imagBt.length);
        ret.add(GPrinterCommand.print);
        return ret;
    }

    /**
     * Returns the full weekday name in the default locale for a yyyy-MM-dd string. If the string
     * does not parse, strToDate returns null and setTime throws.
     */
    public String getWeek(String pTime) {

        String week = "";

        Date date = strToDate(pTime);

        Calendar c = Calendar.getInstance();

        c.setTime(date);

        SimpleDateFormat format = new SimpleDateFormat("EEEE");

        week = format.format(c.getTime());

        return week;
    }

    public Date strToDate(String strDate) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        ParsePosition pos = new ParsePosition(0);

        // The ParsePosition form of parse returns null instead of throwing on a bad date, and text
        // after the date is ignored.
        return formatter.parse(strDate, pos);
    }

}
