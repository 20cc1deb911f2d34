package com.lanrolor.base.weight;

public class MyEventEntity {

    private int type;
    private String msg;
    private Object data;

    public MyEventEntity(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
