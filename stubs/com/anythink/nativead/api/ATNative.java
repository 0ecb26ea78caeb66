package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.AdError;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.AdServer;

/**
 * Stand-in for the TopOn SDK's native ad loader. A request is answered by the stand-in server with
 * an ad built from it, which the SDK holds for the placement until getNativeAd takes it (so a
 * request with no listener preloads the next one), or with an error.
 */
public class ATNative {
    private static final Map<String, NativeAd> held = new ConcurrentHashMap<>();
    private final String placementId;
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void makeAdRequest() {
        AdServer.load("topon", placementId, price -> {
            held.put(placementId, new NativeAd(placementId, price));
            if (listener != null) listener.onNativeAdLoaded();
        }, message -> {
            if (listener != null) listener.onNativeAdLoadFail(new AdError(message));
        });
    }

    public NativeAd getNativeAd() {
        return placementId == null ? null : held.remove(placementId);
    }
}
