/*
 * Wraps a list of UnStandardMerch in a Serializable holder so the list can be passed as one
 * object.
 */
package com.lanrolor.base.bean;

import com.lanrolor.base.bean.unstandard.UnStandardMerch;

import java.io.Serializable;
import java.util.List;

public class SelectedListBean1 implements Serializable {
    private List<UnStandardMerch> data;

    /**
     * Stores the given list reference as is; a null list is kept as null.
     */
    public SelectedListBean1(List<UnStandardMerch> data) {
        this.data = data;
    }

    public List<UnStandardMerch> getData() {
        return data;
    }

    public void setData(List<UnStandardMerch> data) {
        this.data = data;
    }
}
