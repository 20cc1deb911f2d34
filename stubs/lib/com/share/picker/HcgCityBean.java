// Stand-in for the in-house picker module (com.share.picker): a province or city as the server
// sends it (Gson bean); a province lists its cities in "children".
package com.share.picker;

import java.util.List;

public class HcgCityBean {
    private String code;
    private String name;
    private List<HcgCityBean> children;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<HcgCityBean> getChildren() {
        return children;
    }
}
