package com.windmill.sdk.splash;

import com.windmill.sdk.WindMillError;

/**
 * Stand-in for the WindMill SDK's splash listener, as far as a load-only request reports.
 */
public interface WMSplashAdListener {
    void onSplashAdSuccessLoad(String placementId);
    void onSplashAdFailToLoad(WindMillError error, String placementId);
}
