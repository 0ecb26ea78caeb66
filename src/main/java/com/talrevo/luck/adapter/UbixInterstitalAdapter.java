/*
 * Connects Ubix interstitial ads to the anythink custom interstitial contract. Both
 * loadCustomNetworkAd and startBiddingRequest copy app_id and unit_id from serviceExtras into
 * fields. They then initialise the SDK through LuckHelper with appId and call loadInterstitialAd.
 * That method builds one UMNInterstitalAd whose listener maps SDK events onto mLoadListener, the
 * bidding listener and mImpressListener. The fields interstitialAd and isAdLoaded are shared by
 * loading, isAdReady, show and destory, and an empty appId or unitId ends a request with an error
 * callback instead of a load.
 */
package com.talrevo.luck.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.talrevo.luck.utils.LuckHelper;
import com.ubixnow.adtype.interstital.api.UMNInterstitalAd;
import com.ubixnow.adtype.interstital.api.UMNInterstitalListener;
import com.ubixnow.adtype.interstital.api.UMNInterstitalParams;
import com.ubixnow.core.api.UMNError;
import com.ubixnow.core.bean.UMNAdInfo;

import java.util.Map;

import ads.sigmix.video.constant.DeviceScreen;

public class UbixInterstitalAdapter extends CustomInterstitialAdapter {

    public static final String TAG = "UbixInterstitalAdapter";
    /**
     * Holds the last unit_id read from serviceExtras. It is only overwritten when the key is
     * present, so a later request without that key reuses the earlier value.
     */
    public String unitId = "";
    public String appId = "";
    /**
     * Assigned only in loadInterstitialAd and read by its callbacks, isAdReady, show and destory;
     * it stays null until the first load starts.
     */
    public UMNInterstitalAd interstitialAd;
    /**
     * Set true only in onAdLoadSuccess, and false when a load starts or fails. isAdReady also needs
     * a non-null ad.
     */
    public boolean isAdLoaded;

    @Override
    public void destory() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public String getNetworkPlacementId() {
        return this.unitId;
    }

    @Override
    public boolean isAdReady() {
        return this.interstitialAd != null && this.isAdLoaded;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtra) {

        Log.e(TAG, "loadCustomNetworkAd---");

        // A missing key leaves its field unchanged. A key present with a null value throws on
        // toString; the exception is caught and printed, so any key after it is not read.
        try {

            if (serviceExtras.containsKey("app_id")) {
                appId = serviceExtras.get("app_id").toString();
            }

            if (serviceExtras.containsKey("unit_id")) {
                unitId = serviceExtras.get("unit_id").toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // initUbix runs before the unitId check, so an empty unitId still initialises the SDK and
        // then reports the error without loading.
        if (!TextUtils.isEmpty(appId)) {

            LuckHelper.INSTANCE.initUbix(context, appId);

            if (TextUtils.isEmpty(unitId)) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", "ubix unitId is empty.");
                }
                return;
            }

            // Passing null as the bidding listener turns every bid callback in loadInterstitialAd
            // into a no-op, so only mLoadListener hears the result.
            loadInterstitialAd(context, null);

        } else {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "ubix appId is empty.");
            }
        }

    }

    @Override
    public String getNetworkName() {
        return "ubix";
    }

    @Override
    public void show(Activity activity) {
        // Nothing happens unless a loaded ad exists, and no callback is raised in that case.
        if (isAdReady()) {
            interstitialAd.show(activity);
        }
    }

    @Override
    public String getNetworkSDKVersion() {
        return "1.5.9.0";
    }

    @Override
    public boolean startBiddingRequest(Context activity, Map<String, Object> serviceExtras, Map<String, Object> localExtras, ATBiddingListener biddingListener) {

        Log.e(TAG, "startBiddingRequest---");

        try {

            if (serviceExtras.containsKey("app_id")) {
                appId = serviceExtras.get("app_id").toString();
            }

            if (serviceExtras.containsKey("unit_id")) {
                unitId = serviceExtras.get("unit_id").toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // As in loadCustomNetworkAd, an empty appId ends the request before the unitId check. It
        // returns true in every case.
        if (!TextUtils.isEmpty(appId)) {
            LuckHelper.INSTANCE.initUbix(activity, appId);
        } else {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "ubix appId is empty.");
            }
            if (biddingListener != null) {
                biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("ubix appId is empty."), null);
            }
            return true;
        }

        if (!TextUtils.isEmpty(unitId)) {
            loadInterstitialAd(activity, biddingListener);
        } else {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "ubix unitId is empty.");
            }
            if (biddingListener != null) {
                biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("ubix unitId is empty."), null);
            }
        }

        return true;
    }

    public final void loadInterstitialAd(Context activity, ATBiddingListener biddingListener) {

        int screenWidth = DeviceScreen.getScreenWidth(activity);
        // The ad takes the full screen width and a 2:3 width-to-height shape. Integer math
        // truncates, e.g. width 1081 gives 1081 * 3 = 3243 and 3243 / 2 = 1621.
        int height = screenWidth * 3 / 2;

        UMNInterstitalParams params = new UMNInterstitalParams.Builder()
                .setSlotId(unitId)
                .setInterstitalHeight(height)
                .setInterstitalWidth(screenWidth)
                .build();

        // Cleared before the new ad object is assigned, so isAdReady stays false until this load's
        // onAdLoadSuccess runs, even if an earlier ad had loaded.
        isAdLoaded = false;
        // The anonymous listener captures the biddingListener argument, so each load reports its
        // bid to the listener of the call that started it.
        interstitialAd = new UMNInterstitalAd(activity, params, new UMNInterstitalListener() {
            @Override
            public void onAdLoadSuccess(UMNAdInfo umnAdInfo) {
                Log.e(TAG, "onAdLoadSuccess");
                isAdLoaded = true;

                // A bid succeeds only when the ecpm string is non-empty, and fails otherwise. It is
                // parsed with Double.parseDouble and reported in RMB cents. The token is appId
                // followed by the current millisecond time.
                if (!TextUtils.isEmpty(interstitialAd.getEcpmInfo().getEcpm())) {
                    if (biddingListener != null) {
                        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(Double.parseDouble(interstitialAd.getEcpmInfo().getEcpm()), appId + System.currentTimeMillis(), null, ATAdConst.CURRENCY.RMB_CENT), null);
                    }
                } else if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("ubix ecpm is empty."), null);
                }

                // The cache callback fires after the bid result, whether the ecpm was usable or
                // not.
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded();
                }
            }

            @Override
            public void onError(UMNError umnError) {
                Log.e(TAG, "onError:" + umnError.code + " " + umnError.msg + umnError.platFormCode + umnError.platFormMsg);
                isAdLoaded = false;
                if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(umnError.msg), null);
                }
                if (mLoadListener != null) {
                    // The numeric code becomes text by concatenation. A null msg becomes the text
                    // "null" rather than a null argument.
                    mLoadListener.onAdLoadError(umnError.code + "", umnError.msg + "");
                }
            }

            @Override
            public void onAdExposure() {
                Log.e(TAG, "onAdExposure");
                // Exposure, click and dismiss go only to mImpressListener; while it is null these
                // events are just logged.
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdShow();
                }
            }

            @Override
            public void onAdClicked() {
                Log.e(TAG, "onAdClicked");
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdClicked();
                }
            }

            @Override
            public void onAdDismiss() {
                Log.e(TAG, "onAdDismiss");
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdClose();
                }
            }

            @Override
            public void showError(UMNError umnError) {
                Log.e(TAG, "showError:" + umnError.code + " " + umnError.msg + umnError.platFormCode + umnError.platFormMsg);
                // Show failures are passed to mLoadListener through the same error callback used
                // for load failures.
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError(umnError.code + "", umnError.msg + "");
                }
            }
        });
        // loadAd runs after the field is assigned, so onAdLoadSuccess reading
        // interstitialAd.getEcpmInfo() sees this call's ad.
        interstitialAd.loadAd();
    }

}
