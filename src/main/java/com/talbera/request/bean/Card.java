package com.talbera.request.bean;

/**
 * 卡列表: one page (from 1) of the user's cards of one status (1: not activated, 2: activated).
 */
public class Card {
    private String Token;
    private int page;
    private int status;

    public void setToken(String token) {
        Token = token;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
