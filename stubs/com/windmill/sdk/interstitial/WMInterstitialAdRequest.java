package com.windmill.sdk.interstitial;

import java.util.Map;

/**
 * Stand-in for the WindMill SDK's interstitial (and full-screen video) request.
 */
public class WMInterstitialAdRequest {
    private final String placementId;

    public WMInterstitialAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() { return placementId; }
}
