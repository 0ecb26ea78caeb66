package com.anythink.rewardvideo.unitgroup.api;

/**
 * Stand-in for the TopOn SDK's listener of a shown custom rewarded video.
 */
public interface CustomRewardedVideoEventListener {
    void onRewardedVideoAdPlayStart();
    void onRewardedVideoAdPlayEnd();
    void onRewardedVideoAdPlayClicked();
    void onRewardedVideoAdClosed();
    void onReward();
}
