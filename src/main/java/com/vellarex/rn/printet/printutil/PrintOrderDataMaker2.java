/*
 * Builds the ESC/POS byte chunks for a priced delivery receipt, plus a helper that converts a
 * bitmap into printable bytes. getPrintData follows the same path as the unpriced variant: choose
 * a 58mm or 80mm PrinterWriter, write the header, order details and order-number barcode, then
 * flush the buffer into the list at fixed points. Here the item table fills the actual quantity,
 * unit price and actual amount columns. A block of totals follows, whose lines depend on the signs
 * of several amount strings and on the payment type. Those amounts are parsed as floats, so a
 * missing or non-numeric amount aborts the whole receipt and yields an empty list.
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

public class PrintOrderDataMaker2 implements PrintDataMaker {
    private int width;
    private int height;
    private String qr;
    Context btService;
    private BlueToothPrint orderInfoEntity;

    public PrintOrderDataMaker2(Context context, String qr, int width, int height, BlueToothPrint orderInfoEntity) {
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
                // The writers take height before width. Only a type of exactly 58 selects the
                // narrow writer; every other value gets the 80mm one.
                printer = new PrinterWriter58mm(height, width);
            } else {
                printer = new PrinterWriter80mm(height, width);
            }
            printer.setAlignCenter();
            // The first flush carries only what the writer holds before any text, the centre
            // alignment included. The second flush below carries the bold, double-size restaurant
            // name block.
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
            // The order time must begin with a yyyy-MM-dd date. Fewer than ten characters makes
            // substring throw, which the catch turns into an empty list.
            printer.print("订单时间: " + orderInfoEntity.getOrderTime() + "   " + getWeek(orderInfoEntity.getOrderTime().substring(0, 10)));
            printer.printLineFeed();
            printer.print("地址    : " + orderInfoEntity.getRestAddress());
            printer.printLineFeed();
            Date date = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String longDate = simpleDateFormat.format(date);
            // The formatted date is exactly ten characters, so the substring is the whole string
            // and getWeek receives today's date.
            printer.print("打印发货: " + longDate + "   " + getWeek(longDate.substring(0, 10)));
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
            // The barcode of the order number is added to the list as image bytes directly, not
            // through the writer's text buffer.
            list.addAll(printer.getImageByte(KlnZxingUtil.CreateOneDCode(orderInfoEntity.getOrderNo())));
            printer.printLineFeed();
            printer.printLine();
            printer.printLineFeed();
            if (orderInfoEntity.getDataList() != null && orderInfoEntity.getDataList().size() > 0) {
                printer.printInOneLine("品名", "  ", "订单", "实际", "单价", "实际", 0);
                printer.printLineFeed();
                // The two header rows together give six titles, one per column written by each
                // item row: name, spacer, ordered count, actual count, unit price and actual
                // amount.
                printer.printInOneLine("    ", "   ", "数量", "数量", "    ", "金额", 0);
                printer.printLineFeed();
                for (int i = 0; i < orderInfoEntity.getDataList().size(); i++) {
                    printer.printHalfLine();
                    printer.printLineFeed();
                    printer.setAlignLeft();
                    // The branches differ only in the two extra blank lines after items whose name
                    // contains 带货.
                    if (orderInfoEntity.getDataList().get(i).getName().contains("带货")) {

                        // The three numeric columns are turned into strings by concatenating with
                        // "". The quantity is joined to its unit with no space, so a count of 3
                        // and a unit of 箱 prints 3箱.
                        printer.printInOneLineData((i + 1) + "、" + orderInfoEntity.getDataList().get(i).getName(), " ", orderInfoEntity.getDataList().get(i).getCount() + orderInfoEntity.getDataList().get(i).getDanwei(), orderInfoEntity.getDataList().get(i).getRealnum()+"", orderInfoEntity.getDataList().get(i).getPrice() + "", orderInfoEntity.getDataList().get(i).getRealmoney()+"", 0);
                        printer.setAlignLeft();
                        printer.printLineFeed();
                        if (!TextUtils.isEmpty(orderInfoEntity.getDataList().get(i).getMemo())) {
                            printer.print("备注： " + orderInfoEntity.getDataList().get(i).getMemo());
                            printer.printLineFeed();
                        }
                        printer.printLineFeed();
                        printer.printLineFeed();
                    } else {
                        printer.printInOneLineData((i + 1) + "、" + orderInfoEntity.getDataList().get(i).getName(), " ", orderInfoEntity.getDataList().get(i).getCount() + orderInfoEntity.getDataList().get(i).getDanwei(), orderInfoEntity.getDataList().get(i).getRealnum()+"", orderInfoEntity.getDataList().get(i).getPrice() + "", orderInfoEntity.getDataList().get(i).getRealmoney()+"", 0);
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
            // Each totals line is written as a label column and a value column, with the other
            // four columns empty.
            printer.printInOneLineData("订单金额:", "", orderInfoEntity.getOrderMoney() + "元", "", "", "", 0);
            printer.printLineFeed();
            // The difference line appears only when the sub amount is nonzero. For example, "-3.5"
            // prints as 缺货差价 (shortage), "2" as 应补差价 (amount still owed), and "0" or "0.00" prints
            // nothing. A null or non-numeric value throws, and the catch drops the whole receipt.
            if (Float.parseFloat(orderInfoEntity.getSubAmount()) != 0.0f) {
                if (Float.parseFloat(orderInfoEntity.getSubAmount()) < 0.0f) {
                    printer.printInOneLineData("缺货差价:", "", orderInfoEntity.getSubAmount() + "元", "", "", "", 0);
                    printer.printLineFeed();
                } else {
                    printer.printInOneLineData("应补差价:", "", orderInfoEntity.getSubAmount() + "元", "", "", "", 0);
                    printer.printLineFeed();
                }
            }
            printer.printInOneLineData("应付金额:", "", orderInfoEntity.getYingfuPrice() + "元", "", "", "", 0);
            printer.printLineFeed();
            // Merchant and member discounts are printed only when strictly positive, so zero or
            // negative values are omitted. Both strings must parse as floats even when they are
            // not printed.
            if (Float.parseFloat(orderInfoEntity.getShangjiaPrice()) > 0.0f) {
                printer.printInOneLineData("商家优惠:", "", orderInfoEntity.getShangjiaPrice() + "元", "", "", "", 0);
                printer.printLineFeed();
            }
            if (Float.parseFloat(orderInfoEntity.getVipPrice()) > 0.0f) {
                printer.printInOneLineData("会员优惠:", "", orderInfoEntity.getVipPrice() + "元", "", "", "", 0);
                printer.printLineFeed();
            }
            // Cash on delivery is matched by exact string equality. Any other non-empty pay type
            // prints the paid amount with the already-paid value appended in brackets. An empty or
            // null pay type prints the amount alone.
            if ("货到付款".equals(orderInfoEntity.getPayType())) {

                printer.printInOneLineData("货到付款:", "", orderInfoEntity.getShifuPrice() + "元", "", "", "", 0);
                printer.printLineFeed();

            } else {
                if (!TextUtils.isEmpty(orderInfoEntity.getPayType())) {
                    printer.printInOneLineData("实付金额:", "", orderInfoEntity.getShifuPrice() + "元(已付"+orderInfoEntity.getYijingPay()+")", "", "", "", 0);
                    printer.printLineFeed();

                } else {
                    printer.printInOneLineData("实付金额:", "", orderInfoEntity.getShifuPrice() + "元", "", "", "", 0);
                    printer.printLineFeed();

                }
            }
            // The after-delivery refund line appears only for a negative value. Zero or positive
            // values print nothing, but the value must still parse.
            if (Float.parseFloat(orderInfoEntity.getTuikuanPrice()) < 0.0f) {
                printer.printInOneLineData("收货后退款:", "", orderInfoEntity.getTuikuanPrice() + "元", "", "", "", 0);
                printer.printLineFeed();
            }
            printer.printLine();
            printer.printLineFeed();
            printer.setAlignLeft();
            printer.print("供应商: " + orderInfoEntity.getSupName());
            printer.printLineFeed();
            printer.print("售后服务电话: " + orderInfoEntity.getSupPhone());
            printer.printLineFeed();
            printer.print("供货人: " + orderInfoEntity.getSupPerson());
            printer.printLineFeed();
            printer.printLineFeed();
            printer.setAlignCenter();
            printer.setFontSize(1);
            printer.print("示例商城--餐厅采购好帮手！");
            printer.printLineFeed();
            printer.setEmphasizedOff();
            printer.feedPaperCutPartial();
            // The partial cut is queued before getDataAndClose, so the final list entry holds
            // everything since the second flush plus the cut, and the writer is finished.
            list.add(printer.getDataAndClose());
            return list;
        } catch (Exception e) {
            // Parse failures, missing order fields and writer errors all end here. The caller
            // receives an empty list, never a partially built one.
            Log.e("BtService", "failed to build print data", e);
            return new ArrayList<>();
        }
    }

    @Override
    public List<byte[]> getPrintImage(int paperType, Bitmap bitmap) {
        PrintPic printPic = PrintPic.getInstance();
        printPic.init(bitmap);
        if (bitmap != null && !bitmap.isRecycled()) {
            // The bitmap is recycled right after init, so PrintPic must copy what it needs during
            // init. The caller's bitmap is unusable once this returns.
            bitmap.recycle();
        }
        byte[] imagBt = printPic.printDraw();
        List<byte[]> ret = new ArrayList<>();
        // 重置打印机 , 以及打印
        ret.add(GPrinterCommand.reset);
        // The image is wrapped as a printer reset, a print command, the raster bytes and a second
        // print command, in that order.
        ret.add(GPrinterCommand.print);
        ret.add(imagBt);
        Log.e("BtService", "image bytes size is :" + imagBt.length);
        ret.add(GPrinterCommand.print);
        return ret;
    }

    /**
     * Maps a string starting with yyyy-MM-dd to the full weekday name in the default locale. If
     * strToDate returns null for an unparsable string, setTime throws.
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

        // Parsing starts at index zero and stops after the date, so any trailing time text is
        // ignored. Malformed input returns null rather than throwing.
        return formatter.parse(strDate, pos);
    }
}
