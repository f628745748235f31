package com.talbera.request.bean;

/**
 * A request that carries only the logged-in user's token.
 */
public class Token {
    private String Token;

    public void setToken(String token) {
        Token = token;
    }
}
