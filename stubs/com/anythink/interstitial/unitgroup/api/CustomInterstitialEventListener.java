package com.anythink.interstitial.unitgroup.api;

/**
 * Stand-in for the TopOn SDK's listener of a shown custom interstitial.
 */
public interface CustomInterstitialEventListener {
    void onInterstitialAdShow();
    void onInterstitialAdClicked();
    void onInterstitialAdClose();
}
