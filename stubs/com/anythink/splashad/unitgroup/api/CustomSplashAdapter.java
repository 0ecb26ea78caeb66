package com.anythink.splashad.unitgroup.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.anythink.core.api.ATBaseAdAdapter;

/**
 * Stand-in for the TopOn SDK's base of a custom splash adapter, with the fetch timeout (ms) the
 * SDK gives it.
 */
public abstract class CustomSplashAdapter extends ATBaseAdAdapter {
    public CustomSplashEventListener mImpressionListener;
    public int mFetchAdTimeout = 5000;

    public abstract boolean isAdReady();
    public abstract void show(Activity activity, ViewGroup container);
}
