package com.talbera.data.contract;

import com.talbera.response.CommonListResponse;
import com.talbera.response.CommonResponse;
import com.talbera.response.bean.CardData;

/**
 * Interface for the CardList from the View in Mvp Pattern
 */
public interface CardListView extends GetCodeView {

    void showCardList(CommonListResponse<CardData> cardDatas);
    /**
     * Reports the card activation outcome; list loading errors go to showCardListError instead.
     */
    void showCardResult(CommonResponse commonResponse);
    void showCardListError(String error);
    void showCardResultError(String error);
}
