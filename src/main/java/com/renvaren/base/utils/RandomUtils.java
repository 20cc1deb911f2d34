/*
 * Returns the ten digit strings "0" to "9" in a random order, as a new list on each call.
 */
package com.renvaren.base.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RandomUtils {

    /**
     * 0-9 随机排列
     */
    public static List<String> getNumberRandomStringList() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add(String.valueOf(i));
        }
        // Uses the library's default random source, so the order cannot be repeated between runs.
        Collections.shuffle(list);
        return list;
    }
}
