package com.ubixnow.adtype.interstital.api;

import com.ubixnow.core.api.UMNError;
import com.ubixnow.core.bean.UMNAdInfo;

/**
 * Stand-in for the Ubix SDK's interstitial listener.
 */
public interface UMNInterstitalListener {
    void onAdLoadSuccess(UMNAdInfo adInfo);
    void onError(UMNError error);
    void onAdExposure();
    void onAdClicked();
    void onAdDismiss();
    void showError(UMNError error);
}
