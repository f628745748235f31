package com.talbera.response.bean;

/**
 * 权益人: one person bound to a member card.
 */
public class BindPersonData {

    private String ID;//权益人 ID，解除绑定时使用
    private String name;
    private String phone;
    private String idNO;//证件号码

    public String getID() {
        return ID;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getIdNO() {
        return idNO;
    }
}
