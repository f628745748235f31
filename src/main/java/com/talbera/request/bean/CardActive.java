package com.talbera.request.bean;

/**
 * 激活会员卡: the user's card by cardID, or an entity card by its number (cardNO), with the
 * phone and its SMS code.
 */
public class CardActive {
    private String Token;
    private int cardType;
    private String phone;
    private String smscode;
    private String cardID;
    private String cardNO;

    public void setToken(String token) {
        Token = token;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setCardNO(String cardNO) {
        this.cardNO = cardNO;
    }
}
