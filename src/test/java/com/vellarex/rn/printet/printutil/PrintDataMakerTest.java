/*
 * Renders print jobs from fixed orders through each maker's getPrintData for both paper types. The
 * returned chunks are joined into one byte array and checked against expected GBK text and command
 * byte sequences. Every test is fed by order() and goods(), so amounts such as 88.00 and 83.00
 * asserted below come straight from that fixture. Matching is an ordered byte search rather than
 * exact output: extra bytes between expected parts are allowed, while order, counts and padding
 * are pinned.
 */
package com.vellarex.rn.printet.printutil;

import android.app.Application;
import android.content.Context;
import android.os.Parcel;

import com.vellarex.rn.printet.entity.BlueToothPrint;
import com.vellarex.rn.printet.entity.GoodsEntity;
import com.vellarex.rn.printet.entity.OrderGatherPrint2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The bytes the print-data makers build, through the 58 mm (32 characters) and 80 mm (48
 * characters) writers: header, item lines, totals and the cut, in that order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrintDataMakerTest {

    /**
     * Expected text is encoded with GBK before matching. A Chinese character therefore counts as
     * two bytes, and all padding arithmetic below works in bytes, not characters.
     */
    private static final Charset GBK = Charset.forName("GBK");
    /**
     * Command sequences are matched as raw bytes anywhere in the output, and the bytes that follow
     * them are not checked.
     */
    private static final byte[] CENTER = {0x1B, 0x61, 0x01};
    private static final byte[] BOLD_BIG = {0x1B, 0x45, 0x01, 0x1D, 0x21, 0x11};
    private static final byte[] RASTER = {0x1D, 0x76, 0x30, 0x00};
    private static final byte[] CUT = {0x1D, 0x56, 0x42, 0x00};
    /**
     * These are the paper types passed to getPrintData: 58 maps to a 32-column line and 80 to a
     * 48-column line.
     */
    private static final int[] TYPES = {58, 80};

    /**
     * Config sets a plain Application, so the makers get a framework context rather than the app's
     * own Application class.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void orderSlipsHaveHeaderBarcodeItemsTotalsAndCut() {
        for (int type : TYPES) {
            int lineWidth = type == 58 ? 32 : 48;
            BlueToothPrint order = order("测试餐厅");
            // All four makers take the same order. The list maker gets it wrapped in a one-element
            // mutable list.
            List<PrintDataMaker> makers = Arrays.asList(
                    new PrintOrderDataMaker(context, "", 384, PrinterWriter.HEIGHT_PARTING_DEFAULT, order),
                    new PrintOrderDataMaker2(context, "", 384, PrinterWriter.HEIGHT_PARTING_DEFAULT, order),
                    new PrintOrderDataMaker3(context, "", 384, PrinterWriter.HEIGHT_PARTING_DEFAULT, order),
                    new PrintOrderDataList(context, "", 384, PrinterWriter.HEIGHT_PARTING_DEFAULT, new ArrayList<>(Arrays.asList(order))));
            for (PrintDataMaker maker : makers) {
                String name = maker.getClass().getSimpleName() + " " + type;
                // getPrintData returns chunks, and joining them lets a single search span chunk
                // boundaries.
                byte[] all = concat(maker.getPrintData(type));
                assertInOrder(name, all, CENTER, BOLD_BIG, "测试餐厅", "订单编号: NO2019010100", "收货人  : 张三",
                        RASTER, "1、白菜", "2斤", "2、土豆", CUT);
                assertTrue(name, endsWith(all, CUT));
                // Exactly one cut is expected, so a single order must not come out as several
                // receipts.
                assertEquals(name, 1, count(all, CUT));
                // A full-width dash rule must sit on its own line, and a run one dash longer must
                // not occur. On 58 mm, 32 dashes between newlines are present and 33 are absent.
                assertTrue(name, indexOf(all, ("\n" + repeat("-", lineWidth) + "\n").getBytes(GBK), 0) >= 0);
                assertTrue(name, indexOf(all, repeat("-", lineWidth + 1).getBytes(GBK), 0) < 0);
            }
        }
    }

    @Test
    public void amountsAndOneReceiptPerOrder() {
        for (int type : TYPES) {
            // label and amount columns: the amount starts at column 12 (58 mm) or 20 (80 mm)
            String amountRow = "订单金额:" + repeat(" ", (type == 58 ? 12 : 20) - 9) + "88.00元\n";
            byte[] all = concat(new PrintOrderDataMaker2(context, "", 384, PrinterWriter.HEIGHT_PARTING_DEFAULT, order("测试餐厅")).getPrintData(type));
            // The amounts come from order(): subAmount -2.00, shifuPrice 83.00 and yijingPay
            // 83.00.
            assertInOrder("Maker2 " + type, all, "2、土豆", amountRow, "缺货差价:", "-2.00元",
                    "应付金额:", "商家优惠:", "实付金额:", "83.00元(已付83.00)", "供应商: 鲜蔬供应", CUT);
            // With vipPrice and tuikuanPrice at "0" in the fixture, these two labels are expected
            // to be absent.
            assertTrue(indexOf(all, "会员优惠".getBytes(GBK), 0) < 0);
            assertTrue(indexOf(all, "收货后退款".getBytes(GBK), 0) < 0);

            ArrayList<BlueToothPrint> orders = new ArrayList<>(Arrays.asList(order("一号店"), order("二号店")));
            byte[] list = concat(new PrintOrderDataList(context, "", 384, PrinterWriter.HEIGHT_PARTING_DEFAULT, orders).getPrintData(type));
            // Each order forms its own block that ends in a cut, and the blocks keep the list's
            // order.
            assertInOrder("List " + type, list, "一号店", "1、白菜", "实付金额:", CUT, "二号店", "1、白菜", "实付金额:", CUT);
            assertEquals(2, count(list, CUT));
            // The label is counted with its trailing space, to show there is exactly one header
            // per order.
            assertEquals(2, count(list, "订单编号: ".getBytes(GBK)));
        }
    }

    @Test
    public void foodTicketLinesUpNameAndPrice() {
        BlueToothPrint order = order("外卖小店");
        // The food-only fields are set once before the loop, and the same order serves both paper
        // types.
        order.setDabaofei("1");
        order.setPeisongfei("5");
        order.setYouhuiquan("-3元");
        order.setPriceshow("合计20元 实际支付18元");
        order.setTishi("共计2份套餐");
        order.setPhone("张三 13800000000");
        for (int type : TYPES) {
            int lineWidth = type == 58 ? 32 : 48;
            byte[] all = concat(new PrintOrderDataFood(context, "", 384, PrinterWriter.HEIGHT_PARTING_DEFAULT, order).getPrintData(type));
            // Name and price share one line. 白菜 is 4 bytes and 共10元 is 6, so 58 mm pads 32 - 10 =
            // 22 spaces and 80 mm pads 38.
            String itemLine = "白菜" + repeat(" ", lineWidth - 4 - 6) + "共10元";
            // The price summary is right-aligned. It is 21 GBK bytes, giving 11 leading spaces on
            // 58 mm and 27 on 80 mm.
            String total = repeat(" ", lineWidth - "合计20元 实际支付18元".getBytes(GBK).length) + "合计20元 实际支付18元";
            // The surrounding newlines make both aligned lines match as whole lines, not as
            // substrings.
            assertInOrder("Food " + type, all, CENTER, BOLD_BIG, "外卖小店", "\n" + itemLine + "\n", "数量: 2",
                    "单价: 5元/份", "土豆", "打包费:", "1元", "配送费:", "5元", "店铺优惠券:", "-3元",
                    "\n" + total + "\n", "共计2份套餐", "配送信息", "订单号: NO2019010100", "收货人: 张三 13800000000", CUT);
            assertTrue(endsWith(all, CUT));
        }
    }

    @Test
    public void gatherSlipPerEntry() {
        // The two entries differ only in order number, and each is expected to print as its own
        // slip.
        ArrayList<OrderGatherPrint2> list = new ArrayList<>();
        for (String no : new String[]{"NO1001", "NO1002"}) {
            OrderGatherPrint2 entry = new OrderGatherPrint2();
            entry.setRestName("测试餐厅");
            entry.setOrderNo(no);
            entry.setMerchName("白菜");
            entry.setQuantity("3");
            entry.setDanwei("斤");
            entry.setRemark("要新鲜");
            list.add(entry);
        }
        for (int type : TYPES) {
            byte[] all = concat(new PrintOrderGatherDetailDataMaker(context, "", 384, PrinterWriter.HEIGHT_PARTING_DEFAULT, list).getPrintData(type));
            // This order-number label uses a full-width colon, unlike the ASCII colon in the other
            // makers' expectations, and the bytes must match exactly.
            assertInOrder("Gather " + type, all, "测试餐厅", RASTER, "订单号：NO1001", "白菜", "数量: 3 斤", "备注: 要新鲜", CUT,
                    "测试餐厅", RASTER, "订单号：NO1002", CUT);
            assertEquals(2, count(all, CUT));
        }
    }

    /**
     * The values asserted in the tests come from here: the order number, 88.00, -2.00, 83.00 and
     * the supplier name. Changing one means changing those expectations.
     */
    private static BlueToothPrint order(String restName) {
        BlueToothPrint order = new BlueToothPrint();
        order.setRestName(restName);
        order.setOrderNo("NO2019010100");
        order.setOrderTime("2019-01-01 10:30:00");
        order.setRestAddress("幸福路1号");
        order.setTime("明天上午");
        order.setRestphone("13800000000");
        order.setRestPerson("张三");
        order.setOrderMoney("88.00");
        order.setSubAmount("-2.00");
        order.setYingfuPrice("86.00");
        order.setShangjiaPrice("3.00");
        order.setVipPrice("0");
        order.setShifuPrice("83.00");
        order.setPayType("在线支付");
        order.setYijingPay("83.00");
        order.setTuikuanPrice("0");
        order.setSupName("鲜蔬供应");
        order.setSupPhone("4000000000");
        order.setSupPerson("李四");
        ArrayList<GoodsEntity> goods = new ArrayList<>();
        // Items print with their index, so this order yields items 1 and 2 in the slips.
        goods.add(goods("白菜", "2", "斤", "2", "共10元", "5元/份"));
        goods.add(goods("土豆", "1", "袋", "1", "共8元", "8元/份"));
        order.setDataList(goods);
        return order;
    }

    /**
     * GoodsEntity has no setters for every field, so it is read from a parcel in its field order.
     */
    private static GoodsEntity goods(String name, String count, String danwei, String realnum, String price, String realmoney) {
        Parcel parcel = Parcel.obtain();
        // Seven strings, the last one null, are written in the order CREATOR reads them. A change
        // in count or order shifts every field.
        for (String s : new String[]{name, count, danwei, realnum, price, realmoney, null}) {
            parcel.writeString(s);
        }
        // Reading would start at the end of what was written unless the position is rewound to 0.
        parcel.setDataPosition(0);
        GoodsEntity entity = GoodsEntity.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return entity;
    }

    /**
     * Each part is searched for from just past the previous match, so parts must appear in the
     * given order without overlapping. A String is GBK-encoded, and any other part must be a
     * byte[].
     */
    private static void assertInOrder(String name, byte[] all, Object... parts) {
        int from = 0;
        for (Object part : parts) {
            byte[] bytes = part instanceof String ? ((String) part).getBytes(GBK) : (byte[]) part;
            int at = indexOf(all, bytes, from);
            assertFalse(name + ": missing or out of order: " + (part instanceof String ? part : Arrays.toString(bytes)), at < 0);
            // For example, a 3-byte command found at offset 10 makes the next search start at 13.
            from = at + bytes.length;
        }
    }

    private static byte[] concat(List<byte[]> data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] bytes : data) {
            out.write(bytes, 0, bytes.length);
        }
        return out.toByteArray();
    }

    /**
     * Returns -1 when the pattern is longer than what remains, for example a 4-byte pattern in a
     * 3-byte array.
     */
    private static int indexOf(byte[] all, byte[] part, int from) {
        for (int i = from; i <= all.length - part.length; i++) {
            int j = 0;
            while (j < part.length && all[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    private static int count(byte[] all, byte[] part) {
        int n = 0;
        // Restarting past each match counts non-overlapping occurrences, so "--" in "-----" counts
        // 2.
        for (int at = indexOf(all, part, 0); at >= 0; at = indexOf(all, part, at + part.length)) {
            n++;
        }
        return n;
    }

    private static boolean endsWith(byte[] all, byte[] part) {
        // Only the final position is tested, so the array must end with the pattern.
        return all.length >= part.length && indexOf(all, part, all.length - part.length) >= 0;
    }

    /**
     * A zero or negative n gives an empty string.
     */
    private static String repeat(String s, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(s);
        }
        return sb.toString();
    }
}
