package com.lanrolor.base.bean;

/**
 * Category entry holding an id and a name, both strings.
 */
public class MerchCatLeveV6Bean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
