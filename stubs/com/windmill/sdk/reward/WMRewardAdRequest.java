package com.windmill.sdk.reward;

import java.util.Map;

/**
 * Stand-in for the WindMill SDK's rewarded video request.
 */
public class WMRewardAdRequest {
    private final String placementId;

    public WMRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() { return placementId; }
}
