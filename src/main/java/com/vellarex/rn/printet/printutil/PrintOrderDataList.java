/*
 * Turns a list of BlueToothPrint orders into one stream of receipt byte chunks for a 58 mm or 80
 * mm printer, plus a framed bitmap job. getPrintData writes every order through a single
 * PrinterWriter. Each pass writes a restaurant header, order and delivery details with weekday
 * names, and a one-dimensional barcode of the order number from KlnZxingUtil. It then adds a
 * six-column goods table, the money summary, supplier details and a closing slogan, and appends
 * the writer output. getWeek and strToDate supply the weekday names, and an exception anywhere in
 * the loop drops the whole batch.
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
import com.vellarex.rn.printet.util.KlnZxingUtil;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PrintOrderDataList implements PrintDataMaker {
    private String qr;
    Context btService;
    private ArrayList<BlueToothPrint> dataList;
    private int width, height;

    /**
     * The constructor stores a reference to the caller's order list rather than a copy; width and
     * height are only forwarded to the PrinterWriter constructors.
     */
    public PrintOrderDataList(Context btService, String qr, int width, int height, ArrayList<BlueToothPrint> dataList) {
        this.qr = qr;
        this.width = width;
        this.height = height;
        this.btService = btService;
        this.dataList = dataList;
    }

    @Override
    public List<byte[]> getPrintData(int mode) {
        List<byte[]> list = new ArrayList<>();
        try {
            PrinterWriter printer;
            // Only the exact value 58 selects the 58 mm writer; any other mode uses the 80 mm
            // writer, and both take height before width.
            if (mode == 58) {
                printer = new PrinterWriter58mm(height, width);
            } else {
                printer = new PrinterWriter80mm(height, width);
            }
            // One receipt is built per order, in list order. An empty dataList returns an empty
            // list.
            for (int i = 0; i < dataList.size(); i++) {
                BlueToothPrint blueToothPrint = dataList.get(i);

                // Each order starts with two getDataAndReset chunks: one after the alignment call
                // alone, and one after the bold, size-1 restaurant name.
                printer.setAlignCenter();
                list.add(printer.getDataAndReset());
                printer.setAlignCenter();
                printer.setEmphasizedOn();
                printer.setFontSize(1);
                printer.print(blueToothPrint.getRestName());

                printer.setEmphasizedOff();
                printer.setFontSize(0);
                printer.setAlignCenter();
                printer.printLineFeed();
                list.add(printer.getDataAndReset());

                printer.printLineFeed();
                printer.setAlignLeft();
                printer.print("订单编号: " + blueToothPrint.getOrderNo());
                printer.printLineFeed();

                // getOrderTime must be at least ten characters long, since its first ten are
                // parsed as yyyy-MM-dd for the weekday. A shorter string throws
                // StringIndexOutOfBoundsException, which the catch below turns into an empty
                // result.
                printer.print("订单时间: " + blueToothPrint.getOrderTime() + "   " + getWeek(blueToothPrint.getOrderTime().substring(0, 10)));
                printer.printLineFeed();

                printer.print("地址    : " + blueToothPrint.getRestAddress());
                printer.printLineFeed();

                // The dispatch date is today's system date in the default time zone. The
                // yyyy-MM-dd form is exactly ten characters, so the substring below keeps all of
                // it.
                Date myDate = new Date();//获取系统时间
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");//获取需要转换的日期格式。
                String dabaoTime = dateFormat.format(myDate);//进行转换

                printer.print("打印发货: " + dabaoTime + "   " + getWeek(dabaoTime.substring(0, 10)));
                printer.printLineFeed();

                printer.print("配送时间: " + blueToothPrint.getTime());
                printer.printLineFeed();

                printer.print("联系方式:" + blueToothPrint.getRestphone());
                printer.printLineFeed();

                printer.print("收货人  : " + blueToothPrint.getRestPerson());
                printer.printLineFeed();
                // The order note is printed only when it is non-empty.
                if (!TextUtils.isEmpty(blueToothPrint.getOrderDesc())) {
                    printer.print("备注    : " + blueToothPrint.getOrderDesc());
                }
                // The barcode chunks returned by getImageByte are appended straight to the result
                // list instead of going through the printer's own buffer.
                list.addAll(printer.getImageByte(KlnZxingUtil.CreateOneDCode(blueToothPrint.getOrderNo())));

                printer.printLineFeed();
                printer.printLine();
                printer.printLineFeed();
                // The table is skipped for a null or empty goods list. The two header rows split
                // each of the six column titles over two lines.
                if (blueToothPrint.getDataList() != null && blueToothPrint.getDataList().size() > 0) {

                    printer.printInOneLine("品名", "  ", "订单", "实际", "单价", "实际",0);
                    printer.printLineFeed();
                    printer.printInOneLine("    ", "   ", "数量", "数量", "    ", "金额",0);
                    printer.printLineFeed();
                    // Rows are numbered from one, so j = 0 prints as "1、" plus the name. The
                    // columns after it are the ordered count with its unit, the real count, the
                    // price and the real money.
                    for (int j = 0; j < blueToothPrint.getDataList().size(); j++) {
                        printer.printHalfLine();
                        printer.printLineFeed();
                        printer.setAlignLeft();
                        // Goods whose name contains 带货 get the same row as the others, plus two
                        // extra blank feeds after any memo.
                        if (blueToothPrint.getDataList().get(j).getName().contains("带货")) {
                            printer.printInOneLineData((j + 1) + "、" + blueToothPrint.getDataList().get(j).getName(), " ",
                                    blueToothPrint.getDataList().get(j).getCount() + blueToothPrint.getDataList().get(j).getDanwei(),
                                    blueToothPrint.getDataList().get(j).getRealnum() + "", blueToothPrint.getDataList().get(j).getPrice() + "",
                                    blueToothPrint.getDataList().get(j).getRealmoney() + "",0);
                            printer.setAlignLeft();
                            printer.printLineFeed();
                            if (!TextUtils.isEmpty(blueToothPrint.getDataList().get(j).getMemo())) {
                                printer.print("备注： " + blueToothPrint.getDataList().get(j).getMemo());
                                printer.printLineFeed();
                            }
                            printer.printLineFeed();
                            printer.printLineFeed();
                        } else {
                            printer.printInOneLineData((j + 1) + "、" + blueToothPrint.getDataList().get(j).getName(), " ",
                                    blueToothPrint.getDataList().get(j).getCount() + blueToothPrint.getDataList().get(j).getDanwei(),
                                    blueToothPrint.getDataList().get(j).getRealnum() + "", blueToothPrint.getDataList().get(j).getPrice() + "",
                                    blueToothPrint.getDataList().get(j).getRealmoney() + "",0);
                            printer.setAlignLeft();
                            printer.printLineFeed();
                            if (!TextUtils.isEmpty(blueToothPrint.getDataList().get(j).getMemo())) {
                                printer.print("备注： " + blueToothPrint.getDataList().get(j).getMemo());
                                printer.printLineFeed();
                            }
                        }
                    }
                    printer.printLine();
                    printer.printLineFeed();
                }
                printer.setAlignLeft();
                // The summary lines put the label in the first column and the amount with 元 in the
                // third, leaving the other columns blank.
                printer.printInOneLineData("订单金额:", "", blueToothPrint.getOrderMoney() + "元", "", "", "",0);
                printer.printLineFeed();
                // Amounts arrive as strings and go through Float.parseFloat, so a null or
                // non-numeric value throws and the batch is lost. For example, a subAmount of -3.5
                // prints the 缺货差价 line, 2 prints the 应补差价 line, and 0 prints neither.
                if (Float.parseFloat(blueToothPrint.getSubAmount()) != 0) {
                    if (Float.parseFloat(blueToothPrint.getSubAmount()) < 0) {
                        printer.printInOneLineData("缺货差价:", "", blueToothPrint.getSubAmount() + "元", "", "", "",0);
                        printer.printLineFeed();
                    } else {
                        printer.printInOneLineData("应补差价:", "", blueToothPrint.getSubAmount() + "元", "", "", "",0);
                        printer.printLineFeed();
                    }
                }
                printer.printInOneLineData("应付金额:", "", blueToothPrint.getYingfuPrice() + "元", "", "", "",0);
                printer.printLineFeed();
                // The merchant and member discount lines appear only when the value is strictly
                // greater than zero.
                if (Float.parseFloat(blueToothPrint.getShangjiaPrice()) > 0) {
                    printer.printInOneLineData("商家优惠:", "", blueToothPrint.getShangjiaPrice() + "元", "", "", "",0);
                    printer.printLineFeed();
                }
                if (Float.parseFloat(blueToothPrint.getVipPrice()) > 0) {
                    printer.printInOneLineData("会员优惠:", "", blueToothPrint.getVipPrice() + "元", "", "", "",0);
                    printer.printLineFeed();
                }
                // The payment type selects one of three paid-amount lines. Exactly 货到付款 prints a
                // cash-on-delivery line, any other non-empty type adds the already-paid amount in
                // brackets, and an empty type prints the bare amount.
                if (blueToothPrint.getPayType().equals("货到付款")) {
                    printer.printInOneLineData("货到付款:", "", blueToothPrint.getShifuPrice() + "元", "", "", "",0);
                    printer.printLineFeed();
                } else if (!TextUtils.isEmpty(blueToothPrint.getPayType())) {
                    printer.printInOneLineData("实付金额:", "", blueToothPrint.getShifuPrice() + "元(已付" + blueToothPrint.getYijingPay() + ")", "", "", "",0);
                    printer.printLineFeed();
                } else {
                    printer.printInOneLineData("实付金额:", "", blueToothPrint.getShifuPrice() + "元", "", "", "",0);
                    printer.printLineFeed();
                }
                // The refund line appears only for a negative value, the reverse of the discount
                // tests above.
                if (Float.parseFloat(blueToothPrint.getTuikuanPrice()) < 0) {
                    printer.printInOneLineData("收货后退款:", "", blueToothPrint.getTuikuanPrice() + "元", "", "", "",0);
                    printer.printLineFeed();
                }

                printer.printLine();
                printer.printLineFeed();
                printer.setAlignLeft();
                printer.print("供应商: " + blueToothPrint.getSupName());
                printer.printLineFeed();
                printer.print("售后服务电话: " + blueToothPrint.getSupPhone());
                printer.printLineFeed();
                printer.print("供货人: " + blueToothPrint.getSupPerson());
                printer.printLineFeed();
                printer.printLineFeed();
                printer.setAlignCenter();
                printer.setFontSize(1);
                // The slogan is centered at font size 1, and emphasis is switched off once more
                // before the cut.
                printer.print("示例商城--餐厅采购好帮手！");
                printer.printLineFeed();
                printer.setEmphasizedOff();
                printer.feedPaperCutPartial();
                // getDataAndClose yields the rest of this order's receipt, ending with the partial
                // cut command.
                list.add(printer.getDataAndClose());
            }
            return list;
        } catch (Exception e) {
            Log.e("BtService", "failed to build print data", e);
            return new ArrayList<>();
        }
    }

    @Override
    public List<byte[]> getPrintImage(int mode, Bitmap image) {
        // The bitmap is recycled right after init and before printDraw, so the caller must not
        // reuse it. The job is framed as reset, print, the image bytes, then print again.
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
     * yyyy-MM-dd. Both call sites pass exactly the first ten characters of a date string.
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
     * The ParsePosition overload of parse returns null rather than throwing when the text does not
     * match, and it ignores anything after the matched date.
     */
    public Date strToDate(String strTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        ParsePosition pos = new ParsePosition(0);
        return formatter.parse(strTime, pos);
    }

}
