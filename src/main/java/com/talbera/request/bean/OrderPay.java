package com.talbera.request.bean;

/**
 * 下单支付: the product, how many (the count field's text), the pay method (1: WeChat Pay,
 * 2: Alipay) and, for an entity card, the delivery address.
 */
public class OrderPay {
    private String Token;
    private String ID;
    private String num;
    private int payMethod;
    private String userAddressID;

    public void setToken(String token) {
        Token = token;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public void setUserAddressID(String userAddressID) {
        this.userAddressID = userAddressID;
    }
}
