package com.anythink.core.api;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the TopOn SDK's base of a custom network adapter, which the SDK makes by class name
 * and drives: it sets the listeners (public here, so that the example playing the SDK's part can),
 * then loads or bids, shows and destroys.
 */
public abstract class ATBaseAdAdapter {
    public ATCustomLoadListener mLoadListener;

    public abstract void destory();
    public abstract String getNetworkPlacementId();
    public abstract String getNetworkName();
    public abstract String getNetworkSDKVersion();
    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra);

    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        return false;
    }

    public boolean setUserDataConsent(Context context, boolean isConsent, boolean isEUTraffic) {
        return false;
    }
}
