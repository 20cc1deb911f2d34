package com.lanrolor.base.bean;

import java.util.ArrayList;

/**
 * Region tree node with an id, a name and child nodes of the same type, so nesting depth follows
 * the data; select defaults to false and has no setter.
 */
public class CityJson {

    private String id;
    private String name;
    private ArrayList<CityJson> subInfoList;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<CityJson> getSubInfoList() {
        return subInfoList;
    }

    public boolean isSelect() {
        return select;
    }
}
