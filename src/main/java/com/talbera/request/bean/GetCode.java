/*
 * Request data for asking for a verification code, pairing a phone number with a provider string
 * sp.
 */
package com.talbera.request.bean;

/**
 * 获取验证码信息
 */

public class GetCode {
    private static final String ALI_DAYU = "alidayu";
    private static final String YI_TONG = "yitong";

    private String phone;
    private String sp;

    public GetCode() {
        sp = YI_TONG;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Toggles sp between the two constants. A new object starts on YI_TONG, so the first call
     * switches to ALI_DAYU and the next call switches back.
     */
    public void changeSp() {
        if (ALI_DAYU.equals(sp)) {
            sp = YI_TONG;
        } else {
            sp = ALI_DAYU;
        }
    }
}
