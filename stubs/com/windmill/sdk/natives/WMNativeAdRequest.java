package com.windmill.sdk.natives;

import java.util.Map;

/**
 * Stand-in for the WindMill SDK's native ad request.
 */
public class WMNativeAdRequest {
    private final String placementId;

    public WMNativeAdRequest(String placementId, String userId, int adCount, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() { return placementId; }
}
