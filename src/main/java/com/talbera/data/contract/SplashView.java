package com.talbera.data.contract;

import com.talbera.base.mvp.MvpView;
import com.talbera.response.CommonSplashResponse;

/**
 * Interface for the Splash from the View in Mvp Pattern
 */
public interface SplashView extends MvpView {

    void showSplash(CommonSplashResponse splash);

    /**
     * Carries no message, unlike the other error callbacks here.
     */
    void onSplashError();
}
