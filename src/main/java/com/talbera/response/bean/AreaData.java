package com.talbera.response.bean;

/**
 * 省、市或区县: its name and the code that asks for the level below it.
 */
public class AreaData {

    private int code;
    private String name;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
