package com.talbera.request.bean;

/**
 * A member card's bound people: asks for the list (ID unset), or unbinds the person with that ID.
 */
public class BindPersonList {
    private String Token;
    private String cardID;
    private String ID;

    public void setToken(String token) {
        Token = token;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
