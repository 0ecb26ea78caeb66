package com.talrevo.base.mode;

/**
 * Stand-in for the com.talrevo.base SDK's ad position bean: a position of the app, the placement
 * (luckId) that serves it and the kind of ad it shows.
 */
public class YBean {
    public static final String NATIVE = "native";
    public static final String FULL_VIDEO = "full_video";

    private final String positionId;
    private final String positionName;
    private final String luckId;
    private final String adType;

    public YBean(String positionId, String positionName, String luckId, String adType) {
        this.positionId = positionId;
        this.positionName = positionName;
        this.luckId = luckId;
        this.adType = adType;
    }

    public String getPositionId() { return positionId; }
    public String getPositionName() { return positionName; }
    public String getLuckId() { return luckId; }
    public String getAdType() { return adType; }
}
