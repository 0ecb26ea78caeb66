/*
 * Connects Ubix native ads to the anythink custom native adapter contract. Both entry points copy
 * app_id and unit_id from serviceExtras, initialise the SDK through LuckHelper and call
 * loadNativeAd. That method creates a UMNNativeAdView and a UMNNativeAd whose listener renders or
 * registers the returned bean into that view. The view and bean are wrapped in
 * UbixNativeAdWrapper, which goes to the bid and cache callbacks and turns the bean's click, close
 * and exposure events into mediation notifications. The fields adView, nativeAd and nativeAdBean
 * hold the latest load and are released by destory.
 */
package com.talrevo.luck.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;
import com.talrevo.luck.utils.LuckHelper;
import com.ubixnow.adtype.nativead.api.UMNNativeAd;
import com.ubixnow.adtype.nativead.api.UMNNativeAdBean;
import com.ubixnow.adtype.nativead.api.UMNNativeAdView;
import com.ubixnow.adtype.nativead.api.UMNNativeEventListener;
import com.ubixnow.adtype.nativead.api.UMNNativeListener;
import com.ubixnow.adtype.nativead.api.UMNNativeParams;
import com.ubixnow.core.api.UMNError;
import com.ubixnow.core.bean.UMNNativeExtraInfo;

import java.util.HashMap;
import java.util.Map;

import ads.sigmix.video.constant.DeviceScreen;

public class UbixNativeAdapter extends CustomNativeAdapter {

    public static final String TAG = "UbixNativeAdapter";
    /**
     * Replaced on every loadNativeAd call. The load listener reads this field when the ad arrives,
     * so it uses the view created by the most recent load.
     */
    public UMNNativeAdView adView;
    public UMNNativeAd nativeAd;
    /**
     * Set in onLoaded, so it stays null until an ad has arrived.
     */
    public UMNNativeAdBean nativeAdBean;
    /**
     * The empty default lets the empty-unit check also cover an absent unit_id.
     */
    public String unitId = "";
    public String appId = "";

    @Override
    public void destory() {
        if (nativeAdBean != null) {
            nativeAdBean.destory();
        }

        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public boolean setUserDataConsent(Context context, boolean isGDPRDataCollectionConsent, boolean isGDPRAdPersonalizationConsent) {
        // Returns false and passes none of the consent flags to the SDK.
        return false;
    }

    @Override
    public String getNetworkName() {
        return "ubix";
    }

    @Override
    public String getNetworkSDKVersion() {
        return "1.5.9.0";
    }

    @Override
    public String getNetworkPlacementId() {
        return this.unitId;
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

            if (serviceExtras.containsKey("unit_type")) {
                serviceExtras.get("unit_type").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With an empty appId the SDK is not initialised. Both listeners get a failure with a null
        // ad, and the method still returns true.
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

        // As with the interstitial bidding path, this runs only when appId was set. It returns
        // true in every case.
        if (!TextUtils.isEmpty(unitId)) {
            loadNativeAd(activity, biddingListener);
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

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtra) {

        Log.e(TAG, "loadCustomNetworkAd---");

        try {

            if (serviceExtras.containsKey("app_id")) {
                appId = serviceExtras.get("app_id").toString();
            }

            if (serviceExtras.containsKey("unit_id")) {
                unitId = serviceExtras.get("unit_id").toString();
            }

            if (serviceExtras.containsKey("unit_type")) {
                serviceExtras.get("unit_type").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(appId)) {

            // The SDK is initialised before the unitId check, so an empty unitId still calls
            // initUbix.
            LuckHelper.INSTANCE.initUbix(context, appId);

            if (TextUtils.isEmpty(unitId)) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", "ubix unitId is empty.");
                }
                return;
            }

            // A null bidding listener leaves only mLoadListener to receive the outcome.
            loadNativeAd(context, null);

        } else {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "ubix appId is empty.");
            }
        }
    }

    public final void loadNativeAd(Context activity, ATBiddingListener biddingListener) {
        // Only a width is put on the params; no height is set here.
        int adWidth = DeviceScreen.getAdWidth(activity);

        HashMap<String, Object> extra = new HashMap<>();
        // The adapter object itself goes into the extras under native_express_activity, so the SDK
        // receives a reference to it.
        extra.put("native_express_activity", this);

        UMNNativeParams params = new UMNNativeParams.Builder()
                .setSlotId(unitId)
                .setExtra(extra)
                .setWidth(adWidth)
                .setAdStyle(2)
                .build();

        adView = new UMNNativeAdView(activity);
        nativeAd = new UMNNativeAd(activity, params, new UMNNativeListener() {
            @Override
            public void onLoaded(UMNNativeAdBean bean) {
                nativeAdBean = bean;

                UMNNativeExtraInfo adExtra = new UMNNativeExtraInfo();

                Log.e(TAG, "adMaterialType:" + bean.getMaterial().getAdType());

                // Express beans are first drawn into adView. register then runs for every bean,
                // binding adView with an empty UMNNativeExtraInfo.
                if (bean.isNativeExpress()) {
                    bean.renderView(adView, null);
                }

                bean.register(adView, adExtra);
                // The wrapper's constructor makes it the bean's event listener, so from here on
                // clicks, closes and exposures flow through it.
                UbixNativeAdWrapper mediationAtNativeAd = new UbixNativeAdWrapper(activity, adView, bean);


                // The bid succeeds only when the ecpm string is non-empty, priced in RMB cents, and
                // fails otherwise. The same wrapper goes to both the bid and the cache callback.
                if (nativeAd != null && !TextUtils.isEmpty(nativeAd.getEcpmInfo().getEcpm())) {
                    if (biddingListener != null) {
                        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(Double.parseDouble(nativeAd.getEcpmInfo().getEcpm()), appId + System.currentTimeMillis(), null, ATAdConst.CURRENCY.RMB_CENT), mediationAtNativeAd);
                    }
                } else if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("ubix ecpm is empty."), null);
                }

                if (mLoadListener != null) {
                    // The cache callback always gets the wrapper, even when an empty ecpm made the
                    // bid fail with a null ad.
                    mLoadListener.onAdCacheLoaded(mediationAtNativeAd);
                }

            }


            @Override
            public void onError(UMNError umnError) {
                Log.e(TAG, "onError" + umnError.toString());
                if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(umnError.msg), null);
                }
                if (mLoadListener != null) {
                    // The numeric code becomes text by concatenation with an empty string.
                    mLoadListener.onAdLoadError(umnError.code + "", umnError.msg);
                }
            }
        });

        nativeAd.loadAd();
    }

    /**
     * Presents the loaded view as an express native ad: isNativeExpress is always true, and
     * getAdMediaView returns the same view whatever arguments are passed.
     */
    public static class UbixNativeAdWrapper extends CustomNativeAd implements UMNNativeEventListener {

        public UMNNativeAdView adView;

        /**
         * Keeps only the view. The bean is used just to register this wrapper as its event
         * listener.
         */
        public UbixNativeAdWrapper(Context context, UMNNativeAdView adView, UMNNativeAdBean nativeAdBean) {
            this.adView = adView;
            nativeAdBean.setNativeEventListener(this);
        }


        @Override
        public boolean isNativeExpress() {
            return true;
        }

        @Override
        public View getAdMediaView(Object... objects) {
            return adView;
        }


        @Override
        public void onAdClicked() {
            Log.e(TAG, "onAdClicked");
            notifyAdClicked();
        }

        @Override
        public void onAdClose() {
            Log.e(TAG, "onAdClose");
            // A close reported by the SDK is forwarded as a dislike click, not as a separate close
            // notification.
            notifyAdDislikeClick();
        }

        @Override
        public void onAdExposure() {
            Log.e(TAG, "onAdExposure");
            notifyAdImpression();
        }

    }
}
