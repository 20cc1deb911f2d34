package com.lanrolor.base.bean;

import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import java.util.ArrayList;

/**
 * Groups a list of UnStandardMerch items under one level-1 category code and name.
 */
public class OfenBuyMerchList {

    private String level1Code;
    private String level1Name;
    private ArrayList<UnStandardMerch> merchList;

    public String getLevel1Code() {
        return level1Code;
    }

    public String getLevel1Name() {
        return level1Name;
    }

    public ArrayList<UnStandardMerch> getMerchList() {
        return merchList;
    }
}
