package com.ubixnow.adtype.interstital.api;

import android.app.Activity;
import android.content.Context;

import com.ubixnow.core.api.UMNError;
import com.ubixnow.core.bean.UMNAdInfo;
import com.ubixnow.core.bean.UMNEcpmInfo;

import standin.AdServer;

/**
 * Stand-in for the Ubix SDK's interstitial: a load is answered by the stand-in server with an ad
 * built from the request (its price), or an error; showing it reports exposure, click and dismiss.
 */
public class UMNInterstitalAd {
    private final UMNInterstitalParams params;
    private final UMNInterstitalListener listener;
    private String ecpm = "";

    public UMNInterstitalAd(Context context, UMNInterstitalParams params, UMNInterstitalListener listener) {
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
            listener.onAdExposure();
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
