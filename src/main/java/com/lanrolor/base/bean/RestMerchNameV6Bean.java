/*
 * Holds a named entry with an id, a url, a count, a total, a list of UnStandardMerch items and a
 * check flag. The total, the list and the flag can be replaced; the other fields are read-only.
 */
package com.lanrolor.base.bean;

import com.lanrolor.base.bean.unstandard.UnStandardMerch;
import java.util.List;

public class RestMerchNameV6Bean {

    /**
     * count and total are kept as strings, so any arithmetic on them needs parsing first.
     */
    private String count;
    private String id;
    private String name;
    private String total;
    private String url;
    private List<UnStandardMerch> mUnStandardMerchDatas;
    private boolean ischeck;

    public String getCount() {
        return count;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean; null when never
     * set.
     */
    public List<UnStandardMerch> getmUnStandardMerchDatas() {
        return mUnStandardMerchDatas;
    }

    public void setmUnStandardMerchDatas(List<UnStandardMerch> mUnStandardMerchDatas) {
        this.mUnStandardMerchDatas = mUnStandardMerchDatas;
    }

    /**
     * Defaults to false until setIscheck is called.
     */
    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
