package com.pelvebex.chat.bambu.base;

/**
 * The envelope of every server reply: a code, a message and the data.
 */
public class BambuBaseBean<T> {

    public static final int SUCCESS_CODE = 200;

    private int code;
    private String msg;
    private T data;

    public boolean responseOk() {
        return code == SUCCESS_CODE;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
