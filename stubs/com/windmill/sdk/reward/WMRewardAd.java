package com.windmill.sdk.reward;

import android.app.Activity;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import standin.AdServer;

/**
 * Stand-in for the WindMill SDK's rewarded video ad: a load is answered by the stand-in server
 * with an ad built from the request, or an error; show reports play start, click and close to the
 * listener set at that time.
 */
public class WMRewardAd {
    private final WMRewardAdRequest request;
    private WMRewardAdListener listener;
    private AdInfo adInfo;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.request = request;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        String id = request.getPlacementId();
        AdServer.load("windmill", id, price -> {
            adInfo = new AdInfo(id, price);
            if (listener != null) listener.onVideoAdLoadSuccess(id);
        }, message -> {
            if (listener != null) listener.onVideoAdLoadError(new WindMillError(600000, message), id);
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
            listener.onVideoAdPlayStart(shown);
            listener.onVideoAdClicked(shown);
            listener.onVideoAdClosed(shown);
        });
    }

    public void destroy() {
        adInfo = null;
    }
}
