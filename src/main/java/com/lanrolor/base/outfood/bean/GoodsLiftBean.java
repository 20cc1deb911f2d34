/*
 * Holds one entry with an id, a name, an int num and a text number. click is the only field
 * callers can change, through setClick, and it starts false.
 */
package com.lanrolor.base.outfood.bean;

public class GoodsLiftBean {

    private String id;
    private String name;
    private int num;
    private String number;
    private boolean click;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public String getNumber() {
        return number;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
