package com.vivo.mobilead.unified.nativead;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import standin.AdServer;

/**
 * Stand-in for the vivo ad SDK's native express loader: a load is answered by the stand-in server
 * with a rendered ad view built from the request (its price), or an error.
 */
public class UnifiedVivoNativeExpressAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdServer.load("vivo", params.getPositionId(),
                price -> listener.onAdReady(new VivoNativeExpressView(activity, listener, price)),
                message -> listener.onAdFailed(new VivoAdError(40218, message)));
    }
}
