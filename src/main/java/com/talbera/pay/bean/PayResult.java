/*
 * Carries the outcome of a payment attempt: whether it succeeded, and the payment type as a plain
 * int with no range checked here.
 */
package com.talbera.pay.bean;

public class PayResult {
    private boolean isSuccess;
    private int payType;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
