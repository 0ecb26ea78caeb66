package com.anythink.core.api;

/**
 * Stand-in for the TopOn SDK's load listener of a custom adapter.
 */
public interface ATCustomLoadListener {
    void onAdCacheLoaded(BaseAd... baseAds);
    void onAdLoadError(String errorCode, String errorMsg);
}
