/*
 * One template's name and the UnStandardMerch goods it lists, both read-only after filling.
 */
package com.lanrolor.base.bean.unstandard;

import java.util.List;

public class MubanDetailBean {
    private List<UnStandardMerch> merchList;
    private String name;

    public List<UnStandardMerch> getMerchList() {
        return merchList;
    }

    public String getName() {
        return name;
    }
}
