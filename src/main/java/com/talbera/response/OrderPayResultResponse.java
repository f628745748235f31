package com.talbera.response;

/**
 * A paid order's result: the card it bought, which the share link names.
 */
public class OrderPayResultResponse extends BaseResponse {

    private String cardId;

    public String getCardId() {
        return cardId;
    }
}
