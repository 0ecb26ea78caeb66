package com.ubixnow.adtype.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

import standin.AdServer;

/**
 * Stand-in for the Ubix SDK's native ad view: once the ad registered on it is shown (the view is
 * attached to a window) it reports exposure, click and close.
 */
public class UMNNativeAdView extends FrameLayout {
    UMNNativeAdBean bean;

    public UMNNativeAdView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        UMNNativeAdBean shown = bean;
        if (shown == null) return;
        AdServer.post(() -> {
            UMNNativeEventListener listener = shown.listener;
            if (listener == null) return;
            listener.onAdExposure();
            listener.onAdClicked();
            listener.onAdClose();
        });
    }
}
