package com.windmill.sdk.splash;

import android.app.Activity;

import com.windmill.sdk.WindMillError;

import standin.AdServer;

/**
 * Stand-in for the WindMill SDK's splash ad: loadAdOnly is answered by the stand-in server with an
 * ad for the request's placement, or an error.
 */
public class WMSplashAd {
    private final WMSplashAdRequest request;
    private final WMSplashAdListener listener;
    private boolean ready;

    public WMSplashAd(Activity activity, WMSplashAdRequest request, WMSplashAdListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAdOnly() {
        String id = request.getPlacementId();
        AdServer.load("windmill", id, price -> {
            ready = true;
            listener.onSplashAdSuccessLoad(id);
        }, message -> listener.onSplashAdFailToLoad(new WindMillError(600000, message), id));
    }
}
