/*
 * Request body for binding a person to a member card: the token, the card ID, the person's name
 * and phone, and an id number that may be left unset.
 */
package com.talbera.request.bean;

/**
 * 绑定权益人: the person to bind to a member card.
 */
public class BindingPersonData {
    private String Token;
    private String cardID;
    private String name;
    private String phone;
    private String idNO;//证件号码，可为空

    public void setToken(String token) {
        Token = token;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIdNO(String idNO) {
        this.idNO = idNO;
    }
}
