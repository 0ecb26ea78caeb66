package com.ubixnow.adtype.reward.api;

import com.ubixnow.core.api.UMNError;
import com.ubixnow.core.bean.UMNAdInfo;

/**
 * Stand-in for the Ubix SDK's rewarded video listener.
 */
public interface UMNRewardListener {
    void onAdLoadSuccess(UMNAdInfo adInfo);
    void onError(UMNError error);
    void onAdClicked();
    void onVideoPlayStart();
    void onVideoPlayComplete();
    void onVideoPlayError(UMNError error);
    void onVideoSkip();
    void onRewardVerify();
    void onAdDismiss();
}
