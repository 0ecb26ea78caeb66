package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Replacement for MMKV's key-value store (the served MMKV needs a native library that can't load
 * here): the called members over one SharedPreferences file, so values outlive a restart.
 */
public final class MMKV {
    private static SharedPreferences store;
    private static MMKV defaultInstance;

    private MMKV() {
    }

    public static String initialize(Context context) {
        store = context.getSharedPreferences("mmkv_default", Context.MODE_PRIVATE);
        defaultInstance = new MMKV();
        return context.getFilesDir() + "/mmkv";
    }

    /**
     * Before initialize has run this stub returns null, unlike MMKV, which throws
     * IllegalStateException.
     */
    public static MMKV defaultMMKV() {
        return defaultInstance;
    }

    public boolean encode(String key, String value) {
        return store.edit().putString(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return store.edit().putLong(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return store.edit().putInt(key, value).commit();
    }

    public boolean encode(String key, boolean value) {
        return store.edit().putBoolean(key, value).commit();
    }

    public String decodeString(String key) {
        return store.getString(key, null);
    }

    public long decodeLong(String key) {
        return store.getLong(key, 0L);
    }

    public int decodeInt(String key) {
        return store.getInt(key, 0);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return store.getBoolean(key, defaultValue);
    }
}
