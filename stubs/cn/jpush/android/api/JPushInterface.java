package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK's entry point: push can't be had here, init only records the context.
 */
public final class JPushInterface {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static boolean isInited() {
        return context != null;
    }
}
