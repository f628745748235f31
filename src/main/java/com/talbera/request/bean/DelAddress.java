package com.talbera.request.bean;

/**
 * 删除地址: the ID of the user's address to delete.
 */
public class DelAddress {
    private String Token;
    private String ID;

    public void setToken(String token) {
        Token = token;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
