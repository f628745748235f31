/*
 * Request body for saving a delivery address. A null ID creates a new address, and any other ID
 * edits that address. Each field is set one by one before sending.
 */
package com.talbera.request.bean;

/**
 * 保存地址: a new address when ID is null, else the edit of that address.
 */
public class SaveAddress {
    private String Token;
    private String ID;
    private String consignee;
    private String phone;
    private String street;
    /**
     * 1 for home, 2 for company, the same coding AddressData reads back.
     */
    private int type;
    /**
     * 1 marks the default address, 0 any other.
     */
    private int isDefault;
    private String province;
    private String city;
    /**
     * County may be empty, as AddressData notes.
     */
    private String county;

    public void setToken(String token) {
        Token = token;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCounty(String county) {
        this.county = county;
    }
}
