/*
 * Connects AnyThink's custom interstitial adapter to the vivo unified interstitial SDK. A plain
 * load (loadCustomNetworkAd) or a bid (startBiddingRequest) first reads app_id, unit_id and
 * unit_type from serverExtra and starts vivo SDK init through LuckHelper. Then loadInterstitial
 * builds a fresh UnifiedVivoInterstitialAd. Its listener sets adReady, reports the bid to the
 * bidding listener and the load to mLoadListener, and passes show, click and close on to
 * mImpressListener. The fields interstitialAd, adReady and unitType are shared by loading,
 * isAdReady and show, so show works only after a load has reached onAdReady.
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
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.talrevo.luck.listener.VivoInitCallback;
import com.talrevo.luck.utils.LuckHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

import java.util.Map;

/**
 *   插屏广告(数据，图片以及视频)接入说明
 */

public class VivoInterstitialAdapter extends CustomInterstitialAdapter {
    public static final String logTag = "VivoInterstitialAdapter";

    /**
     * The ad from the latest loadInterstitial call; each load replaces it, and destory sets it to
     * null.
     */
    public UnifiedVivoInterstitialAd interstitialAd;

    public String appId;
    public String unitId;
    /**
     * Only the exact value "image" selects the image path (loadAd and showAd); null, empty or any
     * other value selects the video path.
     */
    public String unitType;

    //广告是否准备好了
    public boolean adReady;

    /**
     * 广告视频/音频相关的生命周期回调接口
     */
    public MediaListener mediaListener = new MediaListener() {
        // Every callback in this listener only logs; playback events are not forwarded to any
        // AnyThink listener.
        @Override
        public void onVideoCached() {
            Log.d(logTag , "onVideoCached");
        }

        @Override
        public void onVideoCompletion() {
            Log.d(logTag , "onVideoCompletion");
        }

        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            Log.d(logTag , "onVideoError: " + vivoAdError.toString());
        }

        @Override
        public void onVideoPause() {
            Log.d(logTag , "onVideoPause");
        }

        @Override
        public void onVideoPlay() {
            Log.d(logTag , "onVideoPlay");
        }

        @Override
        public void onVideoStart() {
            Log.d(logTag , "onVideoStart");
        }
    };

    @Override
    public void destory() {
        // Clears the media listener before dropping the reference, and ignores any exception.
        // Afterwards isAdReady returns false and show does nothing until a new load.
        try {
            if (interstitialAd != null) {
                interstitialAd.setMediaListener(null);
                interstitialAd = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public String getNetworkName() {
        return "vivo";
    }

    @Override
    public boolean setUserDataConsent(Context context, boolean result, boolean isEUTraffic) {
        // Always returns false; the consent flags are not passed to the vivo SDK.
        return false;
    }

    @Override
    public String getNetworkPlacementId() {
        return unitId;
    }

    @Override
    public String getNetworkSDKVersion() {
        // A fixed string, not read from the SDK at runtime.
        return "5.9.8.7";
    }

    @Override
    public boolean isAdReady() {
        // A stale true in adReady cannot count once destory has cleared the ad, because a null ad
        // always gives false.
        return interstitialAd == null ? false : adReady;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localMap) {
        Log.d(logTag , "loadCustomNetworkAd---");
        // Each key overwrites its field only when present, so a missing key keeps the value from
        // an earlier request. A null value throws inside toString, which is caught here and leaves
        // that field unchanged.
        try {
            if (serverExtra.containsKey("app_id")) {
                appId = serverExtra.get("app_id").toString();
            }

            if (serverExtra.containsKey("unit_id")) {
                unitId = serverExtra.get("unit_id").toString();
            }

            if (serverExtra.containsKey("unit_type")) {
                unitType = serverExtra.get("unit_type").toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // TextUtils.isEmpty covers both null and "", so a missing unit id fails the load with an
        // empty error code before the SDK is touched.
        if (TextUtils.isEmpty(unitId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "vivo unitId is empty.");
            }
            return;
        }

        // The null callback means the load below starts at once without waiting for init to
        // finish.
        LuckHelper.INSTANCE.initVivoSdk(context.getApplicationContext(), appId, null);

        loadInterstitial(context, null);

    }

    /**
     * 广告展示
     * @param activity
     */
    @Override
    public void show(Activity activity) {
        if (interstitialAd != null && isAdReady()) {
            // This test must match the one in loadInterstitial: an ad loaded with loadAd is shown
            // with showAd, and a video ad loaded with loadVideoAd is shown with showVideoAd.
            if (!TextUtils.isEmpty(unitType) && unitType.equals("image")) {
                interstitialAd.showAd();
            } else {
                interstitialAd.showVideoAd(activity);
            }
        }
    }


    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localMap, ATBiddingListener biddingListener) {
        Log.d(logTag , "startBiddingRequest---");
        try {
            if (serverExtra.containsKey("app_id")) {
                appId = serverExtra.get("app_id").toString();
            }

            if (serverExtra.containsKey("unit_id")) {
                unitId = serverExtra.get("unit_id").toString();
            }

            if (serverExtra.containsKey("unit_type")) {
                unitType = serverExtra.get("unit_type").toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The bid path loads only after init reports success. A failed init, or any Throwable from
        // loadInterstitial (such as a context that is not an Activity), becomes a failed bid with
        // no cached ad.
        LuckHelper.INSTANCE.initVivoSdk(context.getApplicationContext(), appId, new VivoInitCallback() {
            @Override
            public void onSuccess() {
                try {
                    loadInterstitial(context, biddingListener);
                }catch (Throwable e) {
                    if (biddingListener != null) {
                        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(e.getMessage()), null);
                    }

                }
            }

            @Override
            public void onFail(@Nullable String message) {
                if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(message), null);
                }
            }
        });
        // Returns true at once; the real bid result arrives later through biddingListener.
        return true;
    }

    /**
     * biddingListener is null on the plain load path, so only mLoadListener hears the result
     * there.
     */
    public final void loadInterstitial(Context context, ATBiddingListener biddingListener) {
        UnifiedVivoInterstitialAdListener adListener = new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                Log.d(logTag , "onAdReady");

                // Set before the price check, so the ad can be shown even when the bid below
                // fails.
                adReady = true;

                // A bid succeeds only when the ad has a positive price or a non-empty price level.
                // Otherwise the bid fails here, but onAdCacheLoaded still fires.
                if (interstitialAd.getPrice() > 0 ||
                        !TextUtils.isEmpty(interstitialAd.getPriceLevel())) {
                    if (biddingListener != null) {
                        // The win notice and the reported bid use the same getPrice value. For
                        // example, a price of 300 bids 300 RMB cents with the token appId followed
                        // by the current millis. A price of 0 with a non-empty price level still
                        // takes this branch and bids 0.
                        interstitialAd.sendWinNotification(interstitialAd.getPrice());
                        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(interstitialAd.getPrice(),
                                appId + System.currentTimeMillis(), null, ATAdConst.CURRENCY.RMB_CENT), null);
                    }
                } else if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("vivo price is empty."), null);
                }

                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded();
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.d(logTag , "onAdFailed: " + vivoAdError.toString());

                // Keeps isAdReady false after a failed load, even though interstitialAd is already
                // set.
                adReady = false;

                if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(vivoAdError.getMsg()), null);
                }

                if (mLoadListener != null) {
                    // The numeric code is joined to "" to make the string code that AnyThink
                    // expects.
                    mLoadListener.onAdLoadError("" + vivoAdError.getCode(), "" + vivoAdError.getMsg());
                }
            }

            @Override
            public void onAdShow() {
                Log.d(logTag , "onAdShow");

                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdShow();
                }
            }

            @Override
            public void onAdClick() {
                Log.d(logTag , "onAdClick");

                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdClicked();
                }
            }

            @Override
            public void onAdClose() {
                Log.d(logTag , "onAdClose");

                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdClose();
                }
            }
        };
        AdParams adParams = new AdParams.Builder(unitId).build();
        // Reset before the new ad exists, so isAdReady stays false until that ad's onAdReady.
        adReady = false;
        // The cast needs context to be an Activity.
        interstitialAd  = new UnifiedVivoInterstitialAd((Activity) context, adParams, adListener);
        //设置媒体回调接口
        interstitialAd.setMediaListener(mediaListener);

        if (!TextUtils.isEmpty(unitType) && unitType.equals("image")) {
            interstitialAd.loadAd();
        } else {
            interstitialAd.loadVideoAd();
        }
    }
}
