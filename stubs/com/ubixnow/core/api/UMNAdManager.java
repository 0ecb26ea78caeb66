package com.ubixnow.core.api;

import android.content.Context;

/**
 * Stand-in for the Ubix SDK's start-up: keeps the app id it is started with.
 */
public final class UMNAdManager {
    private static String appId;

    private UMNAdManager() {
    }

    public static void init(Context context, String id) {
        appId = id;
    }
}
