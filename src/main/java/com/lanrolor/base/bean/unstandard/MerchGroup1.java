/*
 * Category tree node with an id, a name and child groups of the same type in sub, all read-only;
 * nothing defaults sub, so it may be null.
 */
package com.lanrolor.base.bean.unstandard;

import java.util.List;

public class MerchGroup1 {
    private String id;
    private String name;
    private List<MerchGroup1> sub;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<MerchGroup1> getSub() {
        return sub;
    }
}
