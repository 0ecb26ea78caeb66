package com.ubixnow.adtype.splash.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ubixnow.core.api.UMNError;
import com.ubixnow.core.bean.UMNEcpmInfo;

import standin.AdServer;

/**
 * Stand-in for the Ubix SDK's splash: a load is answered by the stand-in server with an ad built
 * from the request (its price), or an error; shown in a container it puts its view there and
 * reports exposure, click and dismiss.
 */
public class UMNSplashAd {
    private final Activity activity;
    private final UMNSplashParams params;
    private final UMNSplashListener listener;
    private String ecpm = "";

    public UMNSplashAd(Activity activity, UMNSplashParams params, UMNSplashListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdServer.load("ubix", params.slotId, price -> {
            ecpm = String.valueOf(price);
            listener.onAdLoadSuccess(new UMNSplashInfo());
        }, message -> listener.onError(new UMNError("600", message)));
    }

    public void show(ViewGroup container) {
        container.removeAllViews();
        container.addView(new View(activity));
        AdServer.post(() -> {
            listener.onAdExposure();
            listener.onAdClicked();
            listener.onAdDismiss(true);
        });
    }

    public UMNEcpmInfo getEcpmInfo() {
        return new UMNEcpmInfo(ecpm);
    }

    public void destroy() {
    }
}
