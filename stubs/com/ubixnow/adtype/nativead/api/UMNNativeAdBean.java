package com.ubixnow.adtype.nativead.api;

import com.ubixnow.core.bean.UMNNativeExtraInfo;

/**
 * Stand-in for the Ubix SDK's loaded native ad (an express ad, as the adapter asks for), registered
 * on the view it is shown in.
 */
public class UMNNativeAdBean {
    public static class Material {
        public int getAdType() { return 1; }
    }

    UMNNativeEventListener listener;

    public Material getMaterial() {
        return new Material();
    }

    public boolean isNativeExpress() {
        return true;
    }

    public void renderView(UMNNativeAdView view, Object options) {
    }

    public void register(UMNNativeAdView view, UMNNativeExtraInfo extraInfo) {
        view.bean = this;
    }

    public void setNativeEventListener(UMNNativeEventListener listener) {
        this.listener = listener;
    }

    public void destory() {
        listener = null;
    }
}
