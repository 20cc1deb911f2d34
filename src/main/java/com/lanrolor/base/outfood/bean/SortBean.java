/*
 * Holds an id and a name, both changeable through setters.
 */
package com.lanrolor.base.outfood.bean;

public class SortBean {

    private String id;
    private String name;
    private String sort;

    public SortBean() {
    }

    /**
     * Takes name first and id second, the reverse of the field order, so swapped arguments compile
     * without error.
     */
    public SortBean(String name, String id) {
        this.name = name;
        this.id = id;
    }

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

    public void setSort(String sort) {
        this.sort = sort;
    }
}
