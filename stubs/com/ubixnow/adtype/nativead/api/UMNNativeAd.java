package com.ubixnow.adtype.nativead.api;

import android.content.Context;

import com.ubixnow.core.api.UMNError;
import com.ubixnow.core.bean.UMNEcpmInfo;

import standin.AdServer;

/**
 * Stand-in for the Ubix SDK's native loader: a load is answered by the stand-in server with an ad
 * built from the request (its price), or an error.
 */
public class UMNNativeAd {
    private final UMNNativeParams params;
    private final UMNNativeListener listener;
    private String ecpm = "";

    public UMNNativeAd(Context context, UMNNativeParams params, UMNNativeListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdServer.load("ubix", params.slotId, price -> {
            ecpm = String.valueOf(price);
            listener.onLoaded(new UMNNativeAdBean());
        }, message -> listener.onError(new UMNError("600", message)));
    }

    public UMNEcpmInfo getEcpmInfo() {
        return new UMNEcpmInfo(ecpm);
    }

    public void destroy() {
    }
}
