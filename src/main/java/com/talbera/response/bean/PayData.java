package com.talbera.response.bean;

/**
 * 支付数据: the order number, and what the chosen pay SDK takes. WeChat Pay reads appid to sign;
 * Alipay reads body, its whole order string.
 */
public class PayData {

    private String orderNO;//订单号
    private String appid;
    private String partnerid;
    private String prepayid;
    private String pkg;//微信的 package 值
    private String noncestr;
    private String timestamp;
    private String sign;
    private String body;//支付宝订单信息

    public String getOrderNO() {
        return orderNO;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPkg() {
        return pkg;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getBody() {
        return body;
    }
}
