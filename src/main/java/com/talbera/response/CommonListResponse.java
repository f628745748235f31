package com.talbera.response;

import java.util.List;

/**
 * One page of a list. currentPageNum is the page this answer holds (from 1) and totalPageNum how
 * many there are; userName is the logged-in user's name where the list is the user's own.
 */
public class CommonListResponse<T> extends BaseResponse {

    private List<T> list;
    private int currentPageNum;
    private int totalPageNum;
    private String userName;

    public List<T> getList() {
        return list;
    }

    public int getCurrentPageNum() {
        return currentPageNum;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }

    public String getUserName() {
        return userName;
    }
}
