package com.talbera.response;

/**
 * What every answer of the backend carries: code 200 when the request was done, any other code
 * with a message the app can show when it was refused.
 */
public class BaseResponse {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
