package com.lanrolor.base.bean;

import java.io.Serializable;
import java.util.List;

public class SelectedListBean1 implements Serializable {
    private List<MerchDiscountBean> data;

    /**
     * Stores the caller's list reference without copying, so later changes to that list show here.
     */
    public SelectedListBean1(List<MerchDiscountBean> data) {
        this.data = data;
    }

    public List<MerchDiscountBean> getData() {
        return data;
    }

    public void setData(List<MerchDiscountBean> data) {
        this.data = data;
    }
}
