/*
 * Request body asking for a product's order confirmation: the user's token and the product ID.
 */
package com.talbera.request.bean;

/**
 * 订单确认: the product to buy.
 */
public class OrderConfirm {
    private String Token;
    private String ID;

    public void setToken(String token) {
        Token = token;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
