package com.ubixnow.adtype.reward.api;

import android.app.Activity;
import android.content.Context;

import com.ubixnow.core.api.UMNError;
import com.ubixnow.core.bean.UMNAdInfo;
import com.ubixnow.core.bean.UMNEcpmInfo;

import standin.AdServer;

/**
 * Stand-in for the Ubix SDK's rewarded video: a load is answered by the stand-in server with an ad
 * built from the request (its price), or an error; showing it reports play start, click and
 * dismiss.
 */
public class UMNRewardAd {
    private final UMNRewardParams params;
    private final UMNRewardListener listener;
    private String ecpm = "";

    public UMNRewardAd(Context context, UMNRewardParams params, UMNRewardListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdServer.load("ubix", params.slotId, price -> {
            ecpm = String.valueOf(price);
            listener.onAdLoadSuccess(new UMNAdInfo());
        }, message -> listener.onError(new UMNError("600", message)));
    }

    public void show(Activity activity) {
        AdServer.post(() -> {
            listener.onVideoPlayStart();
            listener.onAdClicked();
            listener.onAdDismiss();
        });
    }

    public UMNEcpmInfo getEcpmInfo() {
        return new UMNEcpmInfo(ecpm);
    }

    public void destroy() {
    }
}
