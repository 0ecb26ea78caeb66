package com.talrevo.luck.listener;

import android.content.Context;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.splash.WMSplashAd;
import com.windmill.sdk.splash.WMSplashAdListener;

import ads.sigmix.video.constant.AdCacheManager;

/**
 * Listens to a WindMill splash preload: puts the loaded splash (set with setSplashBean) into
 * AdCacheManager under its placement and tells back; on an error, empties the placement and tells
 * back the message.
 */
public class SigSplashListener implements WMSplashAdListener {
    private final ZMLoadCallBack back;
    private WMSplashAd splashAd;

    public SigSplashListener(Context context, ZMLoadCallBack back) {
        this.back = back;
    }

    public void setSplashBean(WMSplashAd splashAd) {
        this.splashAd = splashAd;
    }

    @Override
    public void onSplashAdSuccessLoad(String placementId) {
        AdCacheManager.getInstance().put(placementId, splashAd);
        if (back != null) {
            back.success();
        }
    }

    @Override
    public void onSplashAdFailToLoad(WindMillError error, String placementId) {
        AdCacheManager.getInstance().put(placementId, null);
        if (back != null) {
            back.error(error.getMessage());
        }
    }
}
