package com.windmill.sdk.natives;

import android.content.Context;
import android.view.View;

import com.windmill.sdk.models.AdInfo;

import java.util.List;

import standin.AdServer;

/**
 * Stand-in for one WindMill native ad, built from the request: its title is the placement id.
 * Bound to the app's views it reports its exposure, and a click when one of the click views is
 * clicked.
 */
public class WMNativeAdData {
    public interface NativeAdInteractionListener {
        void onADExposed(AdInfo adInfo);
        void onADClicked(AdInfo adInfo);
    }

    private final AdInfo adInfo;
    private NativeAdInteractionListener listener;

    WMNativeAdData(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    AdInfo adInfo() {
        return adInfo;
    }

    public String getTitle() {
        return adInfo.getPlacementId();
    }

    public void setInteractionListener(NativeAdInteractionListener listener) {
        this.listener = listener;
    }

    public void bindViewForInteraction(Context context, View view, List<View> clickViews) {
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> {
                if (listener != null) listener.onADClicked(adInfo);
            });
        }
        AdServer.post(() -> {
            if (listener != null) listener.onADExposed(adInfo);
        });
    }
}
