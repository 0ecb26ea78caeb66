package com.anythink.splashad.unitgroup.api;

/**
 * Stand-in for the TopOn SDK's listener of a shown custom splash.
 */
public interface CustomSplashEventListener {
    void onSplashAdShow();
    void onSplashAdClicked();
    void onSplashAdDismiss();
}
