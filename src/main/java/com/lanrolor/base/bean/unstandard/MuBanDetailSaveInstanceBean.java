/*
 * Serializable bundle for saving a muban: the rows to upload as AddMubanBean, the selected
 * UnStandardMerch items, and the muban id, systmp id and name. The constructor and setters store
 * the given list references directly, so later changes to those lists show through this object.
 */
package com.lanrolor.base.bean.unstandard;

import java.io.Serializable;
import java.util.List;

public class MuBanDetailSaveInstanceBean implements Serializable {
    private List<AddMubanBean> upLoadList;
    /**
     * Capitalised name; the constructor and setter assign it without "this." because the parameter
     * differs in case.
     */
    private List<UnStandardMerch> SelectedList;
    private String mubanId;
    private String systmpId;
    private String mubanName;

    /**
     * Stores both lists as passed, without copying them.
     */
    public MuBanDetailSaveInstanceBean(List<AddMubanBean> upLoadList, List<UnStandardMerch> selectedList, String mubanId, String systmpId, String mubanName) {
        this.upLoadList = upLoadList;
        SelectedList = selectedList;
        this.mubanId = mubanId;
        this.systmpId = systmpId;
        this.mubanName = mubanName;
    }

    public List<AddMubanBean> getUpLoadList() {
        return upLoadList;
    }

    public void setUpLoadList(List<AddMubanBean> upLoadList) {
        this.upLoadList = upLoadList;
    }

    public List<UnStandardMerch> getSelectedList() {
        return SelectedList;
    }

    public void setSelectedList(List<UnStandardMerch> selectedList) {
        SelectedList = selectedList;
    }

    public String getMubanId() {
        return mubanId;
    }

    public void setMubanId(String mubanId) {
        this.mubanId = mubanId;
    }

    public String getSystmpId() {
        return systmpId;
    }

    public void setSystmpId(String systmpId) {
        this.systmpId = systmpId;
    }

    public String getMubanName() {
        return mubanName;
    }

    public void setMubanName(String mubanName) {
        this.mubanName = mubanName;
    }
}
