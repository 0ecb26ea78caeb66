package com.ubixnow.adtype.nativead.api;

/**
 * Stand-in for the Ubix SDK's listener of a shown native ad.
 */
public interface UMNNativeEventListener {
    void onAdClicked();
    void onAdClose();
    void onAdExposure();
}
