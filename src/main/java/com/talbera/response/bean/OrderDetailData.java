package com.talbera.response.bean;

/**
 * 订单确认的产品详情. price is one card's price; postage is charged for an entity card.
 */
public class OrderDetailData {

    private String ID;//产品 ID
    private String name;
    private String desc;
    private double price;
    private double postage;//邮费
    private int validLength;//有效期长度
    private String validUnit;//有效期单位，例如 年

    public String getID() {
        return ID;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public double getPrice() {
        return price;
    }

    public double getPostage() {
        return postage;
    }

    public int getValidLength() {
        return validLength;
    }

    public String getValidUnit() {
        return validUnit;
    }
}
