/*
 * Connects the vivo splash SDK to the AnyThink custom splash adapter, for both waterfall loading
 * and client-side bidding. Both entry points copy app_id and unit_id from the server extras, start
 * the vivo SDK through LuckHelper and call loadSplashAd. Its listener turns vivo callbacks into
 * bidding results, load events, and splash show, click and dismiss events. The splash view handed
 * over by vivo is the shared state: onAdReady stores it, show attaches it to the caller's
 * container, and skip, time-over and destory hide and drop it, which also makes isAdReady false.
 */
package com.talrevo.luck.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.talrevo.luck.listener.VivoInitCallback;
import com.talrevo.luck.utils.LuckHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import java.util.Map;

public class VivoSplashAdapter extends CustomSplashAdapter {
    public static final String TAG = "VivoSplashAdapter";

    public UnifiedVivoSplashAd splashAd;
    public View splashView;
    /**
     * The ids default to empty so the emptiness check in loadCustomNetworkAd works when the key is
     * absent. Values set by an earlier request stay if a later one lacks the key.
     */
    public String unitId = "";
    public String appId = "";

    @Override
    public void destory() {
        if (splashView != null) {
            splashView.setVisibility(View.GONE);
            splashView = null;
        }
        if (splashAd != null) {
            splashAd.destroy();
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
        return splashAd != null && splashView != null;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        Log.e(TAG, "loadCustomNetworkAd---");

        // Values are converted with toString. A failure here is only printed and stops reading
        // further keys, so the ids keep their earlier values and the empty unitId check below
        // decides.
        try {
            if (serverExtras.containsKey("app_id")) {
                appId = serverExtras.get("app_id").toString();
            }
            if (serverExtras.containsKey("unit_id")) {
                unitId = serverExtras.get("unit_id").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(unitId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "vivo unitId is empty.");
            }
            return;
        }
        // appId may still be empty here, since only unitId is required. The load starts straight
        // after the init call without waiting for a callback, and with no bidding listener.
        LuckHelper.INSTANCE.initVivoSdk(context.getApplicationContext(), appId, null);
        loadSplashAd(context, null);
    }

    @Override
    public void show(Activity activity, ViewGroup viewGroup) {
        // Nothing happens once the view was dismissed or never arrived. Removing all children
        // first leaves the splash view as the container's only child.
        if (splashView != null) {
            viewGroup.setVisibility(View.VISIBLE);
            viewGroup.removeAllViews();
            viewGroup.addView(splashView);
        }
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, ATBiddingListener listener) {
        Log.e(TAG, "startBiddingRequest---");

        try {
            if (serverExtras.containsKey("app_id")) {
                appId = serverExtras.get("app_id").toString();
            }
            if (serverExtras.containsKey("unit_id")) {
                unitId = serverExtras.get("unit_id").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LuckHelper.INSTANCE.initVivoSdk(context.getApplicationContext(), appId, new VivoInitCallback() {
            @Override
            public void onSuccess() {
                try {
                    loadSplashAd(context, listener);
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
     * Creates the vivo splash ad for the current unitId; biddingListener is null on the waterfall
     * path. context must be an Activity because of the cast below; on the bidding path a failed
     * cast is caught and reported as a failed bid.
     */
    public final void loadSplashAd(Context context, ATBiddingListener biddingListener) {
        UnifiedVivoSplashAdListener adListener = new UnifiedVivoSplashAdListener() {

            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow");
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdShow();
                }
            }

            @Override
            public void onAdFailed(@NonNull VivoAdError vivoAdError) {
                Log.d(TAG, "onAdFailed: " + vivoAdError.getMsg());
                if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(vivoAdError.getMsg()), null);
                }
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("" + vivoAdError.getCode(), "" + vivoAdError.getMsg());
                }
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "onAdClick");
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdClicked();
                }
            }

            @Override
            public void onAdSkip() {
                Log.d(TAG, "onAdSkip");
                // Skip and time-over both clear the view before telling the framework the splash
                // was dismissed. After that, show adds nothing and isAdReady is false.
                if (splashView != null) {
                    splashView.setVisibility(View.GONE);
                    splashView = null;
                }
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdDismiss();
                }
            }

            @Override
            public void onAdTimeOver() {
                Log.d(TAG, "onAdTimeOver");
                if (splashView != null) {
                    splashView.setVisibility(View.GONE);
                    splashView = null;
                }
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdDismiss();
                }
            }

            @Override
            public void onAdReady(@NonNull View view) {
                Log.d(TAG, "onAdReady");
                // Stored before the reports, so isAdReady is already true when onAdCacheLoaded
                // arrives.
                splashView = view;
                // A bid succeeds only when there is a positive price or a non-empty price level, in
                // RMB cents, and fails otherwise.
                if (splashAd.getPrice() > 0 || !TextUtils.isEmpty(splashAd.getPriceLevel())) {
                    if (biddingListener != null) {
                        splashAd.sendWinNotification(splashAd.getPrice());
                        // The bid id is appId plus epoch milliseconds: app id "88" at
                        // 1700000000000 gives "881700000000000".
                        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(splashAd.getPrice(), appId + System.currentTimeMillis(), null, ATAdConst.CURRENCY.RMB_CENT), null);
                    }
                } else if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("vivo price is empty."), null);
                }
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded();
                }
            }
        };

        AdParams.Builder builder = new AdParams.Builder(unitId);
        // mFetchAdTimeout is the inherited fetch timeout, passed on to vivo.
        builder.setFetchTimeout(mFetchAdTimeout);
        builder.setSplashOrientation(1);
        AdParams adParams = builder.build();

        // Each call replaces splashAd; the callbacks above read the field, not a local copy.
        splashAd = new UnifiedVivoSplashAd((Activity) context, adListener, adParams);
        splashAd.loadAd();
    }

}
