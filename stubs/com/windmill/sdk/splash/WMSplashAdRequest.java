package com.windmill.sdk.splash;

import java.util.Map;

/**
 * Stand-in for the WindMill SDK's splash request.
 */
public class WMSplashAdRequest {
    private final String placementId;

    /**
     * userId and options are ignored here; the SDK's request keeps them.
     */
    public WMSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() { return placementId; }
}
