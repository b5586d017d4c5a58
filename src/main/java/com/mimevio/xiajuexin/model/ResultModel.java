package com.mimevio.xiajuexin.model;

import java.io.Serializable;

/**
 * The reply envelope of every request: status 0 is success, msg the server's message, data the
 * payload of the type named by each ApiService method.
 */
public class ResultModel<T> implements Serializable {
    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
