package com.talbera.response;

import com.talbera.response.bean.PayData;

/**
 * 下单结果: the order and what the pay SDK needs (pay), and the pay type to start with it
 * (1: WeChat Pay, 2: Alipay).
 */
public class OrderPayResponse extends BaseResponse {

    private PayData pay;
    private int payType;

    public PayData getPay() {
        return pay;
    }

    public int getPayType() {
        return payType;
    }
}
