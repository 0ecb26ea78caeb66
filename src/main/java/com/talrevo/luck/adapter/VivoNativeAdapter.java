/*
 * Connects AnyThink's custom native adapter to vivo native express ads. Loading and bidding read
 * app_id and unit_id from serverExtra, start vivo SDK init through LuckHelper, and then call
 * loadNativeExpressAd. When vivo returns a rendered view, onAdReady wraps it in an
 * ExpressNativeAd. That one object goes to AnyThink both in a winning bid and through
 * onAdCacheLoaded. From then on, the media listener and the express listener turn vivo events into
 * notify calls on that wrapper, through the shared expressView and nativeAd fields.
 */
package com.talrevo.luck.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;
import com.talrevo.luck.listener.VivoInitCallback;
import com.talrevo.luck.utils.LuckHelper;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import java.util.Map;

/**
 *   原生模板广告接入说明
 */

public class VivoNativeAdapter extends CustomNativeAdapter {
    public static final String logTag = "VivoNativeAdapter";

    /**
     * vivo移动广告联盟广告位Id
     */
    public String unitId = "";

    /**
     * Starts as "", so the bid token appId + millis never contains "null" when app_id is missing.
     */
    public String appId = "";

    public NativeResponse nativeResponse;

    /**
     * The view from the latest onAdReady; destory destroys it and clears the field.
     */
    public VivoNativeExpressView expressView;

    /**
     * Rebuilt on each onAdReady. Every callback that forwards events checks it for null, so events
     * that come before any ad is ready are dropped.
     */
    public ExpressNativeAd nativeAd;

    /**
     * 广告视频/音频相关的生命周期回调接口
     */
    public final MediaListener mediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {
            Log.i(logTag, "onVideoStart................");

            // Only start, error and completion reach the wrapper; play, pause and cached only log.
            if (nativeAd != null) {
                nativeAd.notifyAdVideoStart();
            }
        }

        @Override
        public void onVideoPlay() {
            Log.i(logTag, "onVideoPlay................");
        }

        @Override
        public void onVideoPause() {
            Log.i(logTag, "onVideoPause................");
        }

        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            Log.i(logTag, "onVideoError:" + vivoAdError.getCode() + "  " + vivoAdError.toString());

            if (nativeAd != null) {
                // The numeric code is joined to "" to make the string code that the notify method
                // takes.
                nativeAd.notifyAdVideoVideoPlayFail(vivoAdError.getCode() + "", vivoAdError.getMsg());
            }
        }

        @Override
        public void onVideoCompletion() {
            Log.i(logTag, "onVideoCompletion................");

            if (nativeAd != null) {
                nativeAd.notifyAdVideoEnd();
            }
        }

        @Override
        public void onVideoCached() {
            Log.i(logTag, "onVideoCached................");
        }
    };

    @Override
    public void destory() {
        if (nativeResponse != null) {
            nativeResponse = null;
        }
        // Calls destroy on the vivo view before dropping the reference.
        if (expressView != null) {
            expressView.destroy();
            expressView = null;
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
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localMap) {
        Log.e(logTag , "loadCustomNetworkAd---");
        try {
            // A key overwrites its field only when present. A null value throws inside toString,
            // which is caught and leaves the earlier value in place.
            if (serverExtra.containsKey("app_id")) {
                appId = serverExtra.get("app_id").toString();
            }

            if (serverExtra.containsKey("unit_id")) {
                unitId = serverExtra.get("unit_id").toString();
            }

            if (serverExtra.containsKey("unit_type")) {
                serverExtra.get("unit_type").toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Because unitId starts as "", a missing key and an empty value both end the load here
        // with an empty error code.
        if (TextUtils.isEmpty(unitId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "vivo unitId is empty.");
            }
            return;
        }

        // The null callback means loading starts without waiting for init to finish.
        LuckHelper.INSTANCE.initVivoSdk(context.getApplicationContext(), appId, null);

        loadNativeExpressAd(context, null);
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localMap, ATBiddingListener biddingListener) {
        Log.e(logTag , "startBiddingRequest---");
        try {
            if (serverExtra.containsKey("app_id")) {
                appId = serverExtra.get("app_id").toString();
            }

            if (serverExtra.containsKey("unit_id")) {
                unitId = serverExtra.get("unit_id").toString();
            }

            if (serverExtra.containsKey("unit_type")) {
                serverExtra.get("unit_type").toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Loading waits for init success. A failed init, or a Throwable from loadNativeExpressAd
        // such as a failed Activity cast, is reported as a failed bid with no ad.
        LuckHelper.INSTANCE.initVivoSdk(context.getApplicationContext(), appId, new VivoInitCallback() {
            @Override
            public void onSuccess() {
                try {
                    loadNativeExpressAd(context, biddingListener);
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
        // Returns true at once; the outcome comes later through biddingListener.
        return true;
    }

    /**
     * biddingListener is null for a plain load, so then only mLoadListener is told the result.
     */
    public final void loadNativeExpressAd(Context context, ATBiddingListener biddingListener) {
        UnifiedVivoNativeExpressAdListener nativeExpressAdListener = new UnifiedVivoNativeExpressAdListener() {

            @Override
            public void onAdReady(VivoNativeExpressView adView) {
                Log.e(logTag , "express onAdReady................");

                expressView = adView;
                // Hooks the media listener to the view itself so that video events reach nativeAd.
                adView.setMediaListener(mediaListener);

                // Built before the price check so that the same wrapper goes with a winning bid
                // and to onAdCacheLoaded.
                nativeAd = new ExpressNativeAd(context, expressView);

                // A bid succeeds only with a positive price or a non-empty price level. Otherwise
                // the bid fails here, but onAdCacheLoaded still fires.
                if (expressView.getPrice() > 0 ||
                        !TextUtils.isEmpty(expressView.getPriceLevel())) {
                    if (biddingListener != null) {
                        expressView.sendWinNotification(expressView.getPrice());
                        // For example, a price of 250 sends a win notice for 250 and bids 250 RMB
                        // cents. A price of 0 with a non-empty level still bids 0 here.
                        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(expressView.getPrice(),
                                appId + System.currentTimeMillis(), null, ATAdConst.CURRENCY.RMB_CENT), nativeAd);
                    }
                } else if (biddingListener != null) {
                    // A failed bid carries no ad, yet onAdCacheLoaded below still hands nativeAd
                    // to the load listener.
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("vivo price is empty."), null);
                }

                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded(nativeAd);
                }

            }

            @Override
            public void onAdClose(VivoNativeExpressView adView) {
                Log.e(logTag , "express onAdClose................");
                if (nativeAd != null) {
                    // Closing the vivo view is reported to AnyThink as a dislike click.
                    nativeAd.notifyAdDislikeClick();
                }
            }

            @Override
            public void onAdShow(VivoNativeExpressView adView) {
                Log.e(logTag , "express onAdShow................");
                if (nativeAd != null) {
                    nativeAd.notifyAdImpression();
                }
            }

            @Override
            public void onAdFailed(VivoAdError adError) {
                Log.e(logTag , "express onAdFailed................");
                // Unlike onAdReady, this path leaves expressView and nativeAd as they were.
                if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(adError.getMsg()), null);
                }

                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("" + adError.getCode(), adError.getMsg());
                }
            }

            @Override
            public void onAdClick(VivoNativeExpressView adView) {
                Log.e(logTag , "express onAdClick................");
                if (nativeAd != null) {
                    nativeAd.notifyAdClicked();
                }
            }
        };
        AdParams adParams = new AdParams.Builder(unitId).build();
        // Only the view from onAdReady is kept in a field; this loader object is not. The cast
        // needs context to be an Activity.
        UnifiedVivoNativeExpressAd nativeExpressAd =
                new UnifiedVivoNativeExpressAd((Activity) context, adParams, nativeExpressAdListener);

        nativeExpressAd.loadAd();
    }

    /**
     * Holds the rendered vivo view. isNativeExpress is always true, and getAdMediaView returns
     * that same view whatever arguments it is given.
     */
    public static class ExpressNativeAd extends CustomNativeAd {

        public VivoNativeExpressView expressView;

        public ExpressNativeAd(Context context, VivoNativeExpressView view) {
            expressView = view;
        }

        @Override
        public boolean isNativeExpress() {
            return true;
        }

        @Override
        public View getAdMediaView(Object... obj) {
            return expressView;
        }
    }
}
