/*
 * Limits typed text to a non-negative number no larger than MAX_VALUE, with at most PONTINT_LENGTH
 * decimal places. filter returns null to accept the inserted source, or returns the replaced span
 * of dest to reject the edit.
 */
package com.lanrolor.base.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自定义输入框过滤器,金额及其他类型
 */
public class EditInputFilter implements InputFilter {
    public int MAX_VALUE = 99;//最大数
    public int PONTINT_LENGTH = 2;//小数点后的位数
    Pattern digitPattern = Pattern.compile("[0-9]*");
    Pattern numberPattern = Pattern.compile("[0-9]*\\.?[0-9]*");

    public EditInputFilter() {
    }

    public EditInputFilter(int MAX_VALUE){
        this.MAX_VALUE = MAX_VALUE;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String dValue = dest.toString();
        System.out.println(dValue);
        if ("".equals(source.toString())) {//如果删除了，则不进行操作
            return null;
        }
        Matcher matcher = digitPattern.matcher(source);// 判断是非是数字
        if(dValue.contains(".")) {
            if (!matcher.matches()) {
                // With a dot already in dest, non-digit input is accepted only if it is numeric
                // and is not a second "."; anything else is rejected.
                return numberPattern.matcher(source).matches() && !source.toString().equals(".") ? null : dest.subSequence(dstart, dend);
            }
        }else{
            if(!matcher.matches()){
                if(!source.equals(".")){
                    return numberPattern.matcher(source).matches() ? null : dest.subSequence(dstart, dend);
                }
            }
        }
        if(!source.toString().equals("")) {
            if (!source.equals(".")) {
                // The value is built by appending source to the end of dest. For example, "12"
                // plus "3" gives 123 > 99 and is rejected, while "9" plus "9" gives 99 and is
                // accepted.
                double d = Double.parseDouble(dValue + source.toString());
                if (d > MAX_VALUE) {//超过则等于原始值
                    return dest.subSequence(dstart, dend);
                } else if (d == MAX_VALUE && source.toString().equals(".")) {//d==MAX_VALUE情况下要验证
                    return dest.subSequence(dstart, dend);
                }
            } else {//小数点则不做处理
                return null;
            }
        }

        // dend minus the dot's index counts the digits after the dot. Typing at the end of "1.25"
        // gives 4 - 1 = 3 > 2, so the edit is rejected.
        if (dValue.contains(".") && dend - dValue.indexOf(".") > PONTINT_LENGTH) {
            return dest.subSequence(dstart, dend);
        }
        return dest.subSequence(dstart, dend) + source.toString();
    }
}
