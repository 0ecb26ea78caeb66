package com.anythink.core.api;

/**
 * Stand-in for the TopOn SDK's client-side bidding listener, which a custom adapter answers.
 */
public interface ATBiddingListener {
    void onC2SBiddingResultWithCache(ATBiddingResult result, BaseAd baseAd);
}
