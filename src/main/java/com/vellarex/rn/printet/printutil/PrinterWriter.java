/*
 * Builds an ESC/POS receipt in an in-memory byte buffer. Subclasses fix the number of characters
 * per line, the format methods append commands and GBK text, and getDataAndReset hands out the
 * bytes and empties the buffer. Column layouts pad with spaces counted in GBK bytes, so a Chinese
 * character takes two columns. getImageByte first moves the buffered text into its result, then
 * adds the image in horizontal slices, so text and images keep their order when the list is sent.
 */
package com.vellarex.rn.printet.printutil;

import android.graphics.Bitmap;

import com.vellarex.rn.printet.print.GPrinterCommand;
import com.vellarex.rn.printet.print.PrintPic;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * ESC/POS 打印数据缓冲。文字按 GBK 编码，排版按半角字符宽度计算（汉字占两个）。
 * parting 是图片分段的高度（点），width 是图片的最大宽度（点）。
 */
public abstract class PrinterWriter {

    /**
     * Slice height in dots, used when a non-positive parting is passed.
     */
    public static final int HEIGHT_PARTING_DEFAULT = 255;
    private static final Charset CHARSET = Charset.forName("GBK");

    private ByteArrayOutputStream bos;
    private int heightParting;
    private int width;

    public PrinterWriter(int parting, int width) {
        // With a non-positive parting, getImageByte's slice loop would never move on, so the
        // default is used instead.
        this.heightParting = parting > 0 ? parting : HEIGHT_PARTING_DEFAULT;
        this.width = width;
        bos = new ByteArrayOutputStream();
    }

    /**
     * 一行能打的半角字符数
     */
    protected abstract int getLineWidth();

    public void setAlignCenter() {
        write(GPrinterCommand.center);
    }

    public void setAlignLeft() {
        write(GPrinterCommand.left);
    }

    public void setEmphasizedOn() {
        write(GPrinterCommand.bold);
    }

    public void setEmphasizedOff() {
        write(GPrinterCommand.bold_cancel);
    }

    /**
     * 0 为正常大小，1 为倍宽倍高
     */
    public void setFontSize(int size) {
        write(GPrinterCommand.text_size);
        // Writes size into both nibbles. For example, size 1 gives 0x11, which is double width and
        // double height.
        bos.write((size << 4) | size);
    }

    public void print(String text) {
        // Characters GBK cannot encode become the charset's replacement byte. No line feed is
        // added.
        write(text.getBytes(CHARSET));
    }

    public void printLineFeed() {
        write(GPrinterCommand.print);
    }

    public void printLine() {
        // A full-width rule, for example 32 dashes on 58mm paper. No line feed is added.
        print(repeat("-", getLineWidth()));
    }

    /**
     * 虚线
     */
    public void printHalfLine() {
        // Repeats "- " half as many times, so 24 pairs fill the 48 columns of 80mm paper.
        print(repeat("- ", getLineWidth() / 2));
    }

    /**
     * 左边居左，右边居右；放不下时右边换到下一行
     */
    public void printInOneLine(String left, String right, int textSize) {
        // textSize 1 means double width, which halves the columns, for example 48 → 24.
        int lineWidth = getLineWidth() / (textSize + 1);
        // For example, on 32 columns a 4-byte left text and "12.00" leave 23 spaces and fit on one
        // line. A 30-byte left text gives -3, so the right text moves to the next line after 27
        // spaces.
        int space = lineWidth - length(left) - length(right);
        if (space < 1) {
            print(left);
            printLineFeed();
            // A right text wider than the line gives a negative count, and repeat then adds
            // nothing.
            print(repeat(" ", lineWidth - length(right)) + right);
        } else {
            print(left + repeat(" ", space) + right);
        }
    }

    public void printInOneLine(String text1, String text2, String text3, String text4, String text5, String text6, int textSize) {
        printColumns(new String[]{text1, text2, text3, text4, text5, text6}, getSixColumnWidths(textSize));
    }

    /**
     * 第一、二列合在一起，放不下时先单独打一行，数据从下一行开始
     */
    public void printInOneLineData(String text1, String text2, String text3, String text4, String text5, String text6, int textSize) {
        int[] widths = getSixColumnWidths(textSize);
        String first = text1 + text2;
        // The merged first two columns need at least one gap. When the text reaches their width,
        // it gets its own line and the data row starts with an empty first column. On 58mm the
        // merged width is 8 + 4 = 12.
        if (length(first) >= widths[0] + widths[1]) {
            print(first);
            printLineFeed();
            first = "";
        }
        printColumns(new String[]{first, text3, text4, text5, text6}, new int[]{widths[0] + widths[1], widths[2], widths[3], widths[4], widths[5]});
    }

    public void printInOneLineData(String text1, String text2, String text3, String text4, int textSize) {
        int lineWidth = getLineWidth() / (textSize + 1);
        // Each numeric column takes 5/32 of the line. On 58mm that is 5, which leaves 17 for the
        // first column; on 80mm it is 7, which leaves 27.
        int column = lineWidth * 5 / 32;
        int[] widths = {lineWidth - column * 3, column, column, column};
        if (length(text1) >= widths[0]) {
            print(text1);
            printLineFeed();
            text1 = "";
        }
        printColumns(new String[]{text1, text2, text3, text4}, widths);
    }

    public void printInOneLineAmount(String text1, String text2, String text3, int textSize) {
        int lineWidth = getLineWidth() / (textSize + 1);
        // The first column is fixed at 4, and the rest is split. On 58mm that gives 14 and 14; on
        // 80mm it gives 22 and 22.
        int column = (lineWidth - 4) / 2;
        printColumns(new String[]{text1, text2, text3}, new int[]{4, column, lineWidth - 4 - column});
    }

    /**
     * 先返回之前缓冲的数据，再按 parting 高度分段返回图片；图片宽于 width 时等比缩小
     */
    public List<byte[]> getImageByte(Bitmap image) {
        List<byte[]> data = new ArrayList<>();
        // The buffered text becomes its own first chunk and the buffer is emptied, so later reads
        // hold only what is written after the image.
        data.add(getDataAndReset());
        Bitmap bitmap = image;
        if (bitmap.getWidth() > width) {
            // The height is scaled with integer math. For example, 800x600 into 576 gives
            // 600*576/800 = 432.
            bitmap = Bitmap.createScaledBitmap(image, width, image.getHeight() * width / image.getWidth(), true);
        }
        PrintPic printPic = PrintPic.getInstance();
        // Slices hold heightParting rows, and the last one may be shorter. For example, height 600
        // with 255 gives 255, 255 and 90.
        for (int top = 0; top < bitmap.getHeight(); top += heightParting) {
            int height = Math.min(heightParting, bitmap.getHeight() - top);
            // Each slice becomes one separate GS v 0 command in the list.
            printPic.init(Bitmap.createBitmap(bitmap, 0, top, bitmap.getWidth(), height));
            data.add(printPic.printDraw());
        }
        return data;
    }

    public void feedPaperCutPartial() {
        write(GPrinterCommand.feed_cut_partial);
    }

    public byte[] getDataAndReset() {
        // toByteArray returns a copy, so the reset below does not change it.
        byte[] data = bos.toByteArray();
        bos.reset();
        return data;
    }

    /**
     * 缓冲区清空后仍可继续写下一张
     */
    public byte[] getDataAndClose() {
        byte[] data = getDataAndReset();
        try {
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 名称、空白列各 4 个字符，其余四列平分
     */
    private int[] getSixColumnWidths(int textSize) {
        int lineWidth = getLineWidth() / (textSize + 1);
        int column = lineWidth * 5 / 32;
        return new int[]{lineWidth - 4 - column * 4, 4, column, column, column, column};
    }

    /**
     * 每列补空格到列宽，超出列宽时只隔一个空格；行尾空格去掉，免得超宽换行
     */
    private void printColumns(String[] texts, int[] widths) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < texts.length; i++) {
            sb.append(texts[i]);
            if (i < texts.length - 1) {
                // Always at least one space, so a text wider than its column pushes the later
                // columns right. The last column gets no padding.
                sb.append(repeat(" ", Math.max(widths[i] - length(texts[i]), 1)));
            }
        }
        int end = sb.length();
        // Drops trailing spaces, for example when the last texts are empty.
        while (end > 0 && sb.charAt(end - 1) == ' ') {
            end--;
        }
        print(sb.substring(0, end));
    }

    private int length(String text) {
        // GBK byte count serves as the display width: 1 for ASCII and 2 for a Chinese character.
        return text.getBytes(CHARSET).length;
    }

    private String repeat(String text, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(text);
        }
        return sb.toString();
    }

    private void write(byte[] bytes) {
        bos.write(bytes, 0, bytes.length);
    }
}
