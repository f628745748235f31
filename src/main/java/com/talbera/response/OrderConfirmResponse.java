/*
 * Order confirmation response that pairs an OrderDetailData with an AddressData on top of the
 * BaseResponse fields; either stays null if never set.
 */
package com.talbera.response;

import com.talbera.response.bean.AddressData;
import com.talbera.response.bean.OrderDetailData;

/**
 * 订单确认信息
 */

public class OrderConfirmResponse extends BaseResponse {
    private OrderDetailData detail;
    private AddressData address;

    public OrderDetailData getDetail() {
        return detail;
    }

    public void setDetail(OrderDetailData detail) {
        this.detail = detail;
    }

    public AddressData getAddress() {
        return address;
    }

    public void setAddress(AddressData address) {
        this.address = address;
    }
}
