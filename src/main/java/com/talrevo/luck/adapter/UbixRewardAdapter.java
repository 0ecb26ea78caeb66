/*
 * Bridges the Ubix reward-video SDK into AnyThink's CustomRewardVideoAdapter contract. Both
 * loadCustomNetworkAd and startBiddingRequest copy app_id and unit_id from serviceExtras into
 * fields, pass the app id to LuckHelper.initUbix, and then call loadRewardAd. loadRewardAd builds
 * a fresh UMNRewardAd sized to the screen and starts loading it. Its anonymous UMNRewardListener
 * turns SDK callbacks into load, bidding and impression events and sets adReady, which together
 * with rewardAd decides isAdReady and show. Fields keep their values across calls, so a key absent
 * from a later serviceExtras leaves the earlier value in place.
 */
package com.talrevo.luck.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.talrevo.luck.utils.LuckHelper;
import com.ubixnow.adtype.reward.api.UMNRewardAd;
import com.ubixnow.adtype.reward.api.UMNRewardListener;
import com.ubixnow.adtype.reward.api.UMNRewardParams;
import com.ubixnow.core.api.UMNError;
import com.ubixnow.core.bean.UMNAdInfo;

import java.util.Map;

import ads.sigmix.video.constant.DeviceScreen;

public class UbixRewardAdapter extends CustomRewardVideoAdapter {
    public static final String TAG = "UbixRewardAdapter";

    /**
     * Ad from the most recent loadRewardAd call, replaced on every load and null until the first
     * one; the listener callbacks read this field.
     */
    public UMNRewardAd rewardAd;
    /**
     * Empty defaults are what the TextUtils.isEmpty checks test, so a unit_id that was never
     * supplied fails the request.
     */
    public String placementId = "";
    public String appId = "";
    /**
     * True only between a successful load callback and the next load start or load error.
     */
    public boolean adReady;

    @Override
    public String getNetworkName() {
       return "ubix";
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {
        Log.e(TAG, "loadCustomNetworkAd---");
        // Any exception while reading the extras is printed and swallowed, and the fields keep
        // whatever values they already held.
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
        // The app id is checked first, so with both ids empty only the app-id error is reported;
        // initialization runs before the unit id is checked, so an empty unit id still triggers
        // it.
        if (!TextUtils.isEmpty(appId)){
            LuckHelper.INSTANCE.initUbix(context,appId);
            if(TextUtils.isEmpty(placementId)){
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", "ubix unitId is empty.");
                }
            }else{
                // A null bidding listener makes loadRewardAd report through mLoadListener alone.
                loadRewardAd(context,null);
            }
        }else{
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
    public void show(Activity activity) {
        // Without a successful load this does nothing and raises no callback.
        if(isAdReady()){
            rewardAd.show(activity);
        }
    }

    @Override
    public boolean isAdReady() {
        return rewardAd != null && adReady;
    }

    @Override
    public void destory() {
        if (rewardAd != null) {
            rewardAd.destroy();
        }
    }

    @Override
    public String getNetworkSDKVersion() {
        return "1.5.9.0";
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras,
                                       ATBiddingListener biddingListener) {
        // Returns true on every path; failures are reported to mLoadListener and to the bidding
        // listener, not through the return value.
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
        // As on the plain load path, an empty app id ends the request before the unit-id check.
        if (!TextUtils.isEmpty(appId)){
            LuckHelper.INSTANCE.initUbix(context,appId);
        }else{
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "ubix appId is empty.");
            }
            if (biddingListener != null) {
                biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("ubix appId is empty."), null);
            }
            return true;
        }
        if(!TextUtils.isEmpty(placementId)){
            loadRewardAd(context,biddingListener);
        }else{
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "ubix unitId is empty.");
            }
            if (biddingListener != null) {
                biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("ubix unitId is empty."), null);
            }
        }
        return true;
    }


    /**
     * Creates the listener, requests a full-screen-sized ad, resets adReady and replaces rewardAd
     * before loading; biddingListener is captured, so this load's bid result goes to the listener
     * it was started with.
     */
    public final void loadRewardAd(Context context, ATBiddingListener biddingListener) {
        UMNRewardListener listener = new UMNRewardListener() {
            @Override
            public void onAdLoadSuccess(UMNAdInfo adInfo) {
                Log.e(TAG, "onAdLoadSuccess");
                adReady = true;
                // With an empty eCPM the bid fails, but the load still reports success below.
                if (!TextUtils.isEmpty(rewardAd.getEcpmInfo().getEcpm())) {
                    if (biddingListener != null) {
                        // The price is the SDK's eCPM string parsed as a double in RMB cents, e.g.
                        // "150" becomes 150.0; the token is appId followed by the current
                        // milliseconds, e.g. "app1" and 123 give "app1123".
                        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(Double.parseDouble(rewardAd.getEcpmInfo().getEcpm()), appId+System.currentTimeMillis(),null, ATAdConst.CURRENCY.RMB_CENT), null);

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
                Log.e(TAG, "onError:" + error.code + " " + error.msg);
                // Clearing adReady keeps a failed load from being shown; the bid fails with the
                // message alone, while the load listener gets code and message as strings.
                adReady = false;
                if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(error.msg), null);
                }
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("" + error.code, "" + error.msg);
                }

            }

            @Override
            public void onAdClicked() {
                Log.e(TAG, "onAdClicked");
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayClicked();
                }
            }

            @Override
            public void onVideoPlayStart() {
                Log.e(TAG, "onVideoPlayStart");
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayStart();
                }
            }

            @Override
            public void onVideoPlayComplete() {
                Log.e(TAG, "onVideoPlayComplete");
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayEnd();
                }
            }

            @Override
            public void onVideoPlayError(UMNError error) {
                // Playback errors are reported through the load listener, not the impression
                // listener.
                Log.e(TAG, "onVideoPlayError");
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("" + error.code, "" + error.msg);
                }
            }

            @Override
            public void onVideoSkip() {
                // A skip is only logged; no listener event follows.
                Log.e(TAG, "onVideoSkip");
            }


            @Override
            public void onRewardVerify() {
                Log.e(TAG, "onRewardVerify");
                if (mImpressionListener != null) {
                    mImpressionListener.onReward();
                }
            }

            @Override
            public void onAdDismiss() {
                Log.e(TAG, "onAdDismiss");
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdClosed();
                }
            }
        };
        int width =  DeviceScreen.getScreenWidth(context);
        int height =  DeviceScreen.getScreenHeight(context);
       UMNRewardParams params = new UMNRewardParams.Builder().setSlotId(placementId)//广告位
               .setRewardHeight(height)
               .setRewardWidth(width).build();
        // Reset before the new load so an earlier success does not make the unloaded ad look
        // ready.
        adReady = false;
        rewardAd = new UMNRewardAd(context, params, listener);
        rewardAd.loadAd();

    }


}
