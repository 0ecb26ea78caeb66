package com.anythink.core.api;

/**
 * Stand-in for the TopOn SDK's info on a shown ad, built from the request: its placement and price.
 */
public class ATAdInfo {
    private final String placementId;
    private final double ecpm;

    public ATAdInfo(String placementId, double ecpm) {
        this.placementId = placementId;
        this.ecpm = ecpm;
    }

    public String getNetworkPlacementId() { return placementId; }
    public String getAdsourceId() { return placementId; }
    public double getEcpm() { return ecpm; }
    public int getNetworkFirmId() { return 0; }
}
