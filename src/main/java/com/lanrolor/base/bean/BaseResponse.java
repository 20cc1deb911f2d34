package com.lanrolor.base.bean;

/**
 * Generic response envelope: a string code and message around a payload of type T.
 */
public class BaseResponse<T> {

    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
