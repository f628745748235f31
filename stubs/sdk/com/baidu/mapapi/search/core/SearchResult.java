/*
 * Stand-in used on this machine for the Baidu search SDK's SearchResult (only what the app uses).
 */
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }
}
