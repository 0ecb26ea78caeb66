/*
 * Bridges the Ubix splash SDK into AnyThink's CustomSplashAdapter contract, following the same
 * flow as the reward adapter. loadCustomNetworkAd and startBiddingRequest copy app_id and unit_id
 * from serviceExtras, pass the app id to LuckHelper.initUbix, and call loadSplashAd. That method
 * creates a UMNSplashAd whose listener reports load, bid, exposure, click and dismiss events and
 * sets adReady. show draws the ad into the supplied container only when a load has succeeded.
 */
package com.talrevo.luck.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.talrevo.luck.utils.LuckHelper;
import com.ubixnow.adtype.splash.api.UMNSplashAd;
import com.ubixnow.adtype.splash.api.UMNSplashInfo;
import com.ubixnow.adtype.splash.api.UMNSplashListener;
import com.ubixnow.adtype.splash.api.UMNSplashParams;
import com.ubixnow.core.api.UMNError;

import java.util.Map;

import ads.sigmix.video.constant.DeviceScreen;

public class UbixSplashAdapter extends CustomSplashAdapter {
    public static final String TAG = "UbixSplashAdapter";
    public String placementId = "";
    public String appId = "";
    /**
     * Ad from the latest loadSplashAd call, replaced per load; callbacks read this field rather
     * than a local.
     */
    public UMNSplashAd splashAd;
    /**
     * Set true on load success, false before each new load and on load error.
     */
    public boolean adReady;

    @Override
    public String getNetworkName() {
        return "ubix";
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {
        Log.e(TAG, "loadCustomNetworkAd---");

        // Exceptions while reading extras are printed and swallowed, so fields may keep values
        // from an earlier request.
        try {
            if (serviceExtras.containsKey("app_id")) {
                appId = serviceExtras.get("app_id").toString();
            }
            if (serviceExtras.containsKey("unit_id")) {
                placementId = serviceExtras.get("unit_id").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // App id is validated before the unit id, and the SDK is initialized even when the unit id
        // then turns out to be empty.
        if (!TextUtils.isEmpty(appId)) {
            LuckHelper.INSTANCE.initUbix(context, appId);
            if (TextUtils.isEmpty(placementId)) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", "ubix unitId is empty.");
                }
            } else {
                loadSplashAd(context, null);
            }
        } else {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "ubix appId is empty.");
            }

        }

    }

    @Override
    public String getNetworkPlacementId() {
        return placementId;
    }

    @Override
    public boolean isAdReady() {
        return splashAd != null && adReady;
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        // The activity argument is unused; the ad is drawn into the container, and nothing happens
        // if no load has succeeded.
        if (splashAd != null && adReady) {
            splashAd.show(container);
        }
    }

    @Override
    public String getNetworkSDKVersion() {
        return "1.5.9.0";
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras,
                                       ATBiddingListener biddingListener) {
        Log.e(TAG, "startBiddingRequest---");

        try {
            if (serviceExtras.containsKey("app_id")) {
                appId = serviceExtras.get("app_id").toString();
            }
            if (serviceExtras.containsKey("unit_id")) {
                placementId = serviceExtras.get("unit_id").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // As in the load path, an empty app id reports failure to both listeners and returns
        // early.
        if (!TextUtils.isEmpty(appId)) {
            LuckHelper.INSTANCE.initUbix(context, appId);
        } else {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "ubix appId is empty.");
            }
            if (biddingListener != null) {
                biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("ubix appId is empty."), null);
            }
            return true;
        }
        if (!TextUtils.isEmpty(placementId)) {
            loadSplashAd(context, biddingListener);
        } else {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "ubix unitId is empty.");
            }
            if (biddingListener != null) {
                biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("ubix unitId is empty."), null);
            }
        }

        // Always true; the outcome travels only through the listeners.
        return true;
    }


    @Override
    public void destory() {
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    /**
     * Builds the listener, sizes the splash to the full screen, resets adReady and replaces
     * splashAd before loading.
     */
    public final void loadSplashAd(Context context, ATBiddingListener biddingListener) {
        UMNSplashListener listener = new UMNSplashListener() {
            @Override
            public void onAdLoadSuccess(UMNSplashInfo splashInfo) {
                Log.e(TAG, "onAdLoadSuccess");
                adReady = true;
                // With an empty eCPM the bid fails, but success is still reported below.
                if (!TextUtils.isEmpty(splashAd.getEcpmInfo().getEcpm())) {
                    if (biddingListener != null) {
                        // Bid price is the eCPM string parsed as a double in RMB cents, e.g. "80"
                        // gives 80.0; the token appends the current milliseconds to appId.
                        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(Double.parseDouble(splashAd.getEcpmInfo().getEcpm()), appId + System.currentTimeMillis(), null, ATAdConst.CURRENCY.RMB_CENT), null);

                    }
                } else if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("ubix ecpm is empty."), null);
                }

                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded();
                }
            }


            @Override
            public void onError(UMNError error) {
                Log.e(TAG, "onError" + error.toString());
                // A failed load clears readiness; unlike the reward adapter, code and text come
                // from getCode and getDesc.
                adReady = false;
                if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(error.getDesc()), null);
                }
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("" + error.getCode(), "" + error.getDesc());
                }
            }

            @Override
            public void onAdExposure() {
                Log.e(TAG, "onAdExposure");
                if (mImpressionListener != null) {
                    // Exposure, not the show call, signals that the splash was displayed.
                    mImpressionListener.onSplashAdShow();
                }
            }

            @Override
            public void showError(UMNError error) {
                Log.e(TAG, "showError:" + error.toString());
                // Show failures are reported as load errors through mLoadListener.
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("" + error.getCode(), "" + error.getDesc());
                }
            }

            @Override
            public void onAdClicked() {
                Log.e(TAG, "onAdClicked");
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdClicked();
                }
            }

            @Override
            public void onAdDismiss(boolean b) {
                Log.e(TAG, "onAdDismiss");
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdDismiss();
                }
            }
        };

        int width = DeviceScreen.getScreenWidth(context);
        int height = DeviceScreen.getScreenHeight(context);
        UMNSplashParams params = new UMNSplashParams.Builder().setSlotId(placementId)
                .setSplashHeight(height)
                .setSplashWidth(width).build();
        // Cleared before the new ad exists so the previous success cannot mark it ready.
        adReady = false;
        // The context is cast to Activity, so loading needs an Activity context or the cast
        // throws.
        splashAd = new UMNSplashAd((Activity)context, params, listener);
        splashAd.loadAd();

    }

}
