package com.windmill.sdk.models;

/**
 * Stand-in for the WindMill SDK's ad info, built from the request it answers: the placement id and
 * its price (eCPM in cents, as a string).
 */
public class AdInfo {
    /** The price: eCPM in cents. */
    public final String eCPM;
    private final String placementId;

    public AdInfo(String placementId, int priceCents) {
        this.placementId = placementId;
        this.eCPM = String.valueOf(priceCents);
    }

    public String getPlacementId() { return placementId; }
    public String getNetworkPlacementId() { return placementId; }
    public String getNetworkName() { return "windmill"; }
    public int getNetworkId() { return 0; }
}
