/*
 * Tree node for a cooking style: an id and name, child nodes of the same type in sub, and subId
 * and subName slots, all with getters and setters.
 */
package com.lanrolor.base.bean.smart;

import java.util.List;

public class BomCookingStyleBean {
    private String id;
    private String name;
    /**
     * Recursive list in which each child can hold its own sub; nothing defaults it to an empty
     * list, so tree walks need a null check at each level.
     */
    private List<BomCookingStyleBean> sub;
    private String subId;
    private String subName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<BomCookingStyleBean> getSub() {
        return sub;
    }

    public void setSub(List<BomCookingStyleBean> sub) {
        this.sub = sub;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }
}
