package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's analytics setup (the served com.umeng.umsdk:common can't be loaded by
 * Robolectric: its classes fail bytecode verification there). It keeps what it is given and sends
 * nothing.
 */
public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static boolean initialized;

    public static void preInit(Context context, String key, String channel) {
        appKey = key;
    }

    public static void init(Context context, String key, String channel, int deviceType, String pushSecret) {
        appKey = key;
        initialized = true;
    }

    public static void setProcessEvent(boolean enable) {
    }

    public static boolean isInit() {
        return initialized;
    }
}
