package com.anythink.core.api;

import android.content.Context;

/**
 * Stand-in for the TopOn SDK's start-up: keeps the app id and key it is started with.
 */
public final class ATSDK {
    private static String appId;
    private static String appKey;

    private ATSDK() {
    }

    public static void init(Context context, String id, String key) {
        appId = id;
        appKey = key;
    }
}
