package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;

import java.util.List;

import standin.AdServer;

/**
 * Stand-in for the TopOn SDK's native ad, built from the request (self-rendered, placement id and
 * price). Prepared on the app's views it reports its impression; a click on one of its click views
 * reports a click, and its close view goes to the dislike listener.
 */
public class NativeAd {
    private final ATAdInfo adInfo;
    private final ATNativeMaterial material;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    NativeAd(String placementId, int price) {
        adInfo = new ATAdInfo(placementId, price);
        material = new ATNativeMaterial(placementId);
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public ATNativeMaterial getAdMaterial() {
        return material;
    }

    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
        if (selfRenderView != null && selfRenderView.getParent() == null) {
            view.addView(selfRenderView);
        }
    }

    public void prepare(ATNativeAdView view, ATNativePrepareInfo info) {
        if (info != null) {
            clicks(view, info.clickViewList);
            if (info instanceof ATNativePrepareExInfo) {
                clicks(view, ((ATNativePrepareExInfo) info).creativeClickViewList);
            }
            if (info.closeView != null) {
                info.closeView.setOnClickListener(v -> {
                    if (dislikeListener != null) dislikeListener.onAdCloseButtonClick(view, adInfo);
                });
            }
        }
        AdServer.post(() -> {
            if (eventListener != null) eventListener.onAdImpressed(view, adInfo);
        });
    }

    private void clicks(ATNativeAdView view, List<View> views) {
        if (views == null) return;
        for (View clickView : views) {
            clickView.setOnClickListener(v -> {
                if (eventListener != null) eventListener.onAdClicked(view, adInfo);
            });
        }
    }
}
