package com.windmill.sdk.interstitial;

import android.app.Activity;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import standin.AdServer;

/**
 * Stand-in for the WindMill SDK's interstitial (and full-screen video) ad: a load is answered by
 * the stand-in server with an ad built from the request, or an error; show reports play start,
 * click and close to the listener set at that time.
 */
public class WMInterstitialAd {
    private final WMInterstitialAdRequest request;
    private WMInterstitialAdListener listener;
    private AdInfo adInfo;

    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) {
        this.request = request;
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        String id = request.getPlacementId();
        AdServer.load("windmill", id, price -> {
            adInfo = new AdInfo(id, price);
            if (listener != null) listener.onInterstitialAdLoadSuccess(id);
        }, message -> {
            if (listener != null) listener.onInterstitialAdLoadError(new WindMillError(600000, message), id);
        });
    }

    public boolean isReady() {
        return adInfo != null;
    }

    public List<AdInfo> checkValidAdCaches() {
        return adInfo == null ? Collections.emptyList() : Collections.singletonList(adInfo);
    }

    public void show(Activity activity, HashMap<String, String> options) {
        AdInfo shown = adInfo;
        adInfo = null;
        if (shown == null) return;
        AdServer.post(() -> {
            if (listener == null) return;
            listener.onInterstitialAdPlayStart(shown);
            listener.onInterstitialAdClicked(shown);
            listener.onInterstitialAdClosed(shown);
        });
    }

    public void destroy() {
        adInfo = null;
    }
}
