package com.ubixnow.adtype.splash.api;

import com.ubixnow.core.api.UMNError;

/**
 * Stand-in for the Ubix SDK's splash listener.
 */
public interface UMNSplashListener {
    void onAdLoadSuccess(UMNSplashInfo splashInfo);
    void onError(UMNError error);
    void onAdExposure();
    void showError(UMNError error);
    void onAdClicked();
    void onAdDismiss(boolean skipped);
}
