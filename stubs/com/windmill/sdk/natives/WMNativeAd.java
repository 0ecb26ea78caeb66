package com.windmill.sdk.natives;

import android.content.Context;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.Collections;
import java.util.List;

import standin.AdServer;

/**
 * Stand-in for the WindMill SDK's native ad loader: a load is answered by the stand-in server with
 * one ad built from the request, or an error.
 */
public class WMNativeAd {
    public interface NativeAdLoadListener {
        void onFeedAdLoad(String placementId);
        void onError(WindMillError error, String placementId);
    }

    private final WMNativeAdRequest request;
    private WMNativeAdData data;

    public WMNativeAd(Context context, WMNativeAdRequest request) {
        this.request = request;
    }

    public void loadAd(NativeAdLoadListener listener) {
        String id = request.getPlacementId();
        AdServer.load("windmill", id, price -> {
            data = new WMNativeAdData(new AdInfo(id, price));
            listener.onFeedAdLoad(id);
        }, message -> listener.onError(new WindMillError(600000, message), id));
    }

    public List<WMNativeAdData> getNativeADDataList() {
        return data == null ? null : Collections.singletonList(data);
    }

    public List<AdInfo> checkValidAdCaches() {
        return data == null ? Collections.emptyList() : Collections.singletonList(data.adInfo());
    }

    public void destroy() {
        data = null;
    }
}
