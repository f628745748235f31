/*
 * Response that adds two plain int counts, activeCount and noActiveCount, to BaseResponse; each
 * reads 0 when never set.
 */
package com.talbera.response;

public class HelpCenterResponse extends BaseResponse{

    private int activeCount;
    private int noActiveCount;

    public int getActiveCount() {
        return activeCount;
    }

    public void setActiveCount(int activeCount) {
        this.activeCount = activeCount;
    }

    public int getNoActiveCount() {
        return noActiveCount;
    }

    public void setNoActiveCount(int noActiveCount) {
        this.noActiveCount = noActiveCount;
    }
}
