/*
 * Turns one BlueToothPrint order into receipt byte chunks for a 58 mm or 80 mm printer, and wraps
 * a bitmap into an image print job. getPrintData drives a PrinterWriter through a fixed sequence
 * and collects the writer output as a list of byte arrays. The sequence is the shop name header,
 * one block per goods entry, optional fee lines, the total, a large centered notice, then the
 * delivery details. getPrintImage hands the bitmap to the shared PrintPic instance and frames its
 * output with reset and print commands, while getWeek and strToDate turn a yyyy-MM-dd string into
 * a weekday name.
 */
package com.vellarex.rn.printet.printutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.vellarex.rn.printet.entity.BlueToothPrint;
import com.vellarex.rn.printet.entity.GoodsEntity;
import com.vellarex.rn.printet.print.GPrinterCommand;
import com.vellarex.rn.printet.print.PrintPic;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PrintOrderDataFood implements PrintDataMaker {
    private String qr;
    Context btService;
    private BlueToothPrint orderInfoEntity;
    private int width, height;

    /**
     * The constructor stores a reference to the order entity rather than a copy, so changes made
     * to it later show up in the next getPrintData call; width and height are only forwarded to
     * the PrinterWriter constructors.
     */
    public PrintOrderDataFood(Context btService, String qr, int width, int height, BlueToothPrint orderInfoEntity) {
        this.qr = qr;
        this.width = width;
        this.height = height;
        this.btService = btService;
        this.orderInfoEntity = orderInfoEntity;
    }

    @Override
    public List<byte[]> getPrintData(int mode) {
        List<byte[]> list = new ArrayList<>();
        try {
            PrinterWriter printer;
            // Only the exact value 58 selects the 58 mm writer; 80 or any other mode falls through
            // to the 80 mm writer. Both constructors take height before width.
            if (mode == 58) {
                printer = new PrinterWriter58mm(height, width);
            } else {
                printer = new PrinterWriter80mm(height, width);
            }

            // The first chunk is taken right after a single alignment call, so it goes out as a
            // separate array ahead of the receipt body.
            printer.setAlignCenter();
            list.add(printer.getDataAndReset());

            printer.setAlignCenter();
            printer.setEmphasizedOn();
            printer.setFontSize(1);
            printer.print(orderInfoEntity.getRestName());
            printer.printLineFeed();
            printer.setEmphasizedOff();
            printer.setFontSize(0);
            printer.printLineFeed();

            //循环打印商品
            for (int i = 0; i < orderInfoEntity.getDataList().size(); i++) {
                // Each goods entry gets a separator, then its name with the price on one line,
                // then the count and the realmoney value (labeled 单价) on lines of their own. An
                // empty goods list prints only the closing separator below.
                GoodsEntity goodsEntity = orderInfoEntity.getDataList().get(i);
                printer.printLine();
                printer.printLineFeed();
                printer.printInOneLine(goodsEntity.getName(), goodsEntity.getPrice(), 0);
                printer.printLineFeed();
                printer.printInOneLine("数量: " + goodsEntity.getCount(), "", 0);
                printer.printLineFeed();
                printer.printInOneLine("单价: " + goodsEntity.getRealmoney(), "", 0);
                printer.printLineFeed();
            }
            printer.printLine();
            printer.printLineFeed();
            printer.printLineFeed();
            printer.setAlignLeft();
            // Each fee or coupon line prints only when its string is neither null nor empty, since
            // TextUtils.isEmpty treats both the same. The three fees get a 元 suffix, while the
            // coupon text is printed as given.
            if (!TextUtils.isEmpty(orderInfoEntity.getDabaofei())) {
                printer.printInOneLine("打包费:", orderInfoEntity.getDabaofei() + "元", 0);
                printer.printLineFeed();
            }
            if (!TextUtils.isEmpty(orderInfoEntity.getPeisongfei())) {
                printer.printInOneLine("配送费:", orderInfoEntity.getPeisongfei() + "元", 0);
                printer.printLineFeed();
            }
            if (!TextUtils.isEmpty(orderInfoEntity.getPeisongbutie())) {
                printer.printInOneLine("配送费补贴:  ", orderInfoEntity.getPeisongbutie() + "元", 0);
                printer.printLineFeed();
            }
            if (!TextUtils.isEmpty(orderInfoEntity.getYouhuiquan())) {
                printer.printInOneLine("店铺优惠券:  ", orderInfoEntity.getYouhuiquan(), 0);
                printer.printLineFeed();
            }

            // The display price goes in the right-hand slot with an empty label.
            printer.printInOneLine("", orderInfoEntity.getPriceshow(), 0);
            printer.printLineFeed();

            printer.printLineFeed();
            printer.setAlignCenter();
            printer.setFontSize(1);
            // The notice text is printed centered at font size 1, and the size is dropped back to
            // 0 for the delivery block.
            printer.print(orderInfoEntity.getTishi());
            printer.printLineFeed();
            printer.setAlignLeft();

            printer.setFontSize(0);
            printer.printLineFeed();
            printer.print("配送信息");
            printer.printLineFeed();
            printer.print("订单号: " + orderInfoEntity.getOrderNo());
            printer.printLineFeed();
            printer.print("订单时间: " + orderInfoEntity.getOrderTime());
            printer.printLineFeed();
            printer.print("收货地址: " + orderInfoEntity.getRestAddress());
            printer.printLineFeed();
            printer.print("收货人: " + orderInfoEntity.getPhone());
            printer.printLineFeed();
            printer.print("商家电话: " + orderInfoEntity.getSupPhone());
            printer.printLineFeed();
            printer.printLineFeed();
            printer.printLineFeed();

            printer.setEmphasizedOff();
            // The partial cut comes after three blank feeds, and getDataAndClose yields the final
            // chunk of the receipt.
            printer.feedPaperCutPartial();
            list.add(printer.getDataAndClose());

            return list;
        } catch (Exception e) {
            Log.e("BtService", "failed to build print data", e);
            return new ArrayList<>();
        }
    }

    @Override
    public List<byte[]> getPrintImage(int mode, Bitmap image) {
        // The bitmap is recycled right after init and before printDraw, so the caller must not use
        // it afterwards. The job is sent as reset, print, the image bytes, then print again.
        PrintPic printPic = PrintPic.getInstance();
        printPic.init(image);
        if (image != null && !image.isRecycled()) {
            image.recycle();
        }
        byte[] bytes = printPic.printDraw();
        List<byte[]> list = new ArrayList<>();
        list.add(GPrinterCommand.reset);
        list.add(GPrinterCommand.print);
        list.add(bytes);
        Log.e("BtService", "image bytes size is :" + bytes.length);
        list.add(GPrinterCommand.print);
        return list;
    }
    /**
     * Returns the full weekday name, in the default locale, for text whose leading part matches
     * yyyy-MM-dd.
     */
    public String getWeek(String pTime) {

        String week = "";
        Date date = strToDate(pTime);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        SimpleDateFormat format = new SimpleDateFormat("EEEE");
        week += format.format(c.getTime());
        return week;
    }

    /**
     * The ParsePosition overload of parse returns null instead of throwing when the text does not
     * match. It also stops after the matched date, so trailing text such as a time part is
     * ignored.
     */
    public Date strToDate(String strTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        ParsePosition pos = new ParsePosition(0);
        return formatter.parse(strTime, pos);
    }

}
