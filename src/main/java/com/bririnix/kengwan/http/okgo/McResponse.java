package com.bririnix.kengwan.http.okgo;

/**
 * The backend's reply: code 200 is success, any other code fails with msg.
 */
public class McResponse<T> {

    public static final int OK = 200;

    public int code;
    public String msg;
    public T data;
}
