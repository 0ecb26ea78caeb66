/*
 * Connects the vivo rewarded-video SDK to the AnyThink custom adapter framework, for both
 * waterfall loading and client-side bidding. Both entry points read the app and unit ids from the
 * server extras, start the vivo SDK through LuckHelper and then call loadRewardVideoAd. That
 * method creates one vivo ad object and a listener that turns vivo callbacks into bidding results,
 * load events and impression events. The ready flag and the ad object are shared state: loading
 * resets the flag, onAdReady sets it, and isAdReady and show need both.
 */
package com.talrevo.luck.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.talrevo.luck.listener.VivoInitCallback;
import com.talrevo.luck.utils.LuckHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import java.util.Map;

public class VivoRewardVideoAdapter extends CustomRewardVideoAdapter {
    public static final String TAG = "VivoRewardVideoAdapter";
    public String appId;
    public String unitId;
    /**
     * Replaced on every load and cleared by destory; the listener callbacks read this field rather
     * than a local copy.
     */
    public UnifiedVivoRewardVideoAd rewardVideoAd;
    /**
     * True only between a vivo onAdReady and the next load or failure; it is ignored once
     * rewardVideoAd is null, which isAdReady checks first.
     */
    public boolean adReady;

    @Override
    public void destory() {
        try {
            if (rewardVideoAd != null) {
                // Detaching the media listener before dropping the reference stops video callbacks
                // reaching this adapter; any exception during teardown is swallowed.
                rewardVideoAd.setMediaListener(null);
                rewardVideoAd = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public String getNetworkName() {
        return "vivo";
    }

    @Override
    public String getNetworkPlacementId() {
        return unitId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return "5.9.8.7";
    }

    @Override
    public boolean isAdReady() {
        if (rewardVideoAd == null) return false;
        return adReady;
    }

    @Override
    public boolean setUserDataConsent(Context context, boolean result, boolean isEurope) {
        return false;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {
        Log.d(TAG, "loadCustomNetworkAd---");
        if (serviceExtras.containsKey("unit_id")) {
            unitId = (String) serviceExtras.get("unit_id");
            if (serviceExtras.containsKey("app_id")) {
                appId = (String) serviceExtras.get("app_id");
                LuckHelper.INSTANCE.initVivoSdk(context.getApplicationContext(), appId, null);
                loadRewardVideoAd(context, null);
            } else {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", "vivo app_id is empty.");
                }
            }
        } else {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "vivo unitId is empty.");
            }
        }
    }

    @Override
    public void show(Activity activity) {
        // isAdReady already tests for null; if the ad is not ready, the call is silently ignored.
        if (rewardVideoAd != null && isAdReady()) {
            rewardVideoAd.showAd(activity);
        }
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, ATBiddingListener listener) {
        Log.d(TAG, "startBiddingRequest---");
        appId = (String) serverExtras.get("app_id");
        unitId = (String) serverExtras.get("unit_id");
        LuckHelper.INSTANCE.initVivoSdk(context.getApplicationContext(), appId, new VivoInitCallback() {
            @Override
            public void onSuccess() {
                try {
                    loadRewardVideoAd(context, listener);
                } catch (Throwable throwable) {
                    if (listener != null) {
                        listener.onC2SBiddingResultWithCache(ATBiddingResult.fail(throwable.getMessage()), null);
                    }
                }
            }

            @Override
            public void onFail(@Nullable String msg) {
                if (listener != null) {
                    listener.onC2SBiddingResultWithCache(ATBiddingResult.fail(msg), null);
                }
            }
        });
        return true;
    }

    /**
     * Builds a fresh vivo ad for the current unitId and starts its load. listener is null on the
     * waterfall path, so every bidding report below is skipped there. mLoadListener and
     * mImpressionListener are inherited and may be null, hence the checks.
     */
    public final void loadRewardVideoAd(Context context, ATBiddingListener listener) {
        UnifiedVivoRewardVideoAdListener videoAdListener = new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                Log.d(TAG, "onAdReady");
                // Set before any report so that isAdReady is already true when the framework
                // reacts to onAdCacheLoaded.
                adReady = true;
                // A bid is reported only when there is a positive price or a non-empty price
                // level. Without either, a bidding listener gets a failed bid.
                if (rewardVideoAd.getPrice() > 0 || !TextUtils.isEmpty(rewardVideoAd.getPriceLevel())) {
                    if (listener != null) {
                        rewardVideoAd.sendWinNotification(rewardVideoAd.getPrice());
                        // The price is passed in RMB cents, so 150 means 1.50 yuan. The bid id is
                        // appId followed by the current epoch milliseconds: app id "123" at
                        // 1700000000000 gives "1231700000000000".
                        listener.onC2SBiddingResultWithCache(ATBiddingResult.success(rewardVideoAd.getPrice(), appId + System.currentTimeMillis(), null, ATAdConst.CURRENCY.RMB_CENT), null);
                    }
                } else if (listener != null) {
                    listener.onC2SBiddingResultWithCache(ATBiddingResult.fail("vivo price is empty."), null);
                }
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded();
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.d(TAG, "onAdFailed: " + vivoAdError.toString());
                // A failure reports to both listeners: the bid as failed, and the load as an error
                // with vivo's code and message turned into strings.
                adReady = false;
                if (listener != null) {
                    listener.onC2SBiddingResultWithCache(ATBiddingResult.fail(vivoAdError.getMsg()), null);
                }
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("" + vivoAdError.getCode(), "" + vivoAdError.getMsg());
                }
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow");
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayStart();
                }
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "onAdClose");
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdClosed();
                }
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "onAdClick");
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayClicked();
                }
            }

            @Override
            public void onRewardVerify() {
                Log.d(TAG, "onRewardVerify");
                if (mImpressionListener != null) {
                    mImpressionListener.onReward();
                }
            }
        };

        // adReady is cleared before the new ad exists, so a ready state left by an earlier load
        // cannot make the new, still loading ad look ready.
        AdParams adParams = new AdParams.Builder(unitId).build();
        adReady = false;
        rewardVideoAd = new UnifiedVivoRewardVideoAd(context, adParams, videoAdListener);
        rewardVideoAd.setMediaListener(mediaListener);
        rewardVideoAd.loadAd();
    }

    /**
     * Only logs video playback events; it is attached to each new ad in loadRewardVideoAd and
     * detached in destory.
     */
    public final MediaListener mediaListener = new MediaListener() {

        @Override
        public void onVideoStart() {
            Log.d(TAG, "onVideoStart");
        }

        @Override
        public void onVideoPause() {
            Log.d(TAG, "onVideoPause");
        }

        @Override
        public void onVideoPlay() {
            Log.d(TAG, "onVideoPlay");
        }

        @Override
        public void onVideoCompletion() {
            Log.d(TAG, "onVideoCompletion");
        }

        @Override
        public void onVideoCached() {
            Log.d(TAG, "onVideoCached");
        }

        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            Log.d(TAG, "onVideoError: " + vivoAdError.toString());
        }

    };
}
