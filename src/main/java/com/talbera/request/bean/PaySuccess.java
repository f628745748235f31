/*
 * Request data sent to the server after a payment succeeds, holding the user's Token and the order
 * number.
 */
package com.talbera.request.bean;

/**
 * 支付成功后返回server
 */

public class PaySuccess {
    private String Token;
    private String orderNo;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
