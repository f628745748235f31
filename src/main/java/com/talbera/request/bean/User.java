package com.talbera.request.bean;

/**
 * 手机号登录: the phone and the SMS code sent to it.
 */
public class User {
    private String phone;
    private String code;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
