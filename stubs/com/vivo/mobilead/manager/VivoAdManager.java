package com.vivo.mobilead.manager;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.unified.base.VivoAdError;

import standin.AdServer;

/**
 * Stand-in for the vivo ad SDK's start-up: answers success for a media (app) id, an error for an
 * empty one.
 */
public final class VivoAdManager {
    public interface InitCallback {
        void onSuccess();
        void onFailed(VivoAdError error);
    }

    private static final VivoAdManager instance = new VivoAdManager();

    private VivoAdManager() {
    }

    public static VivoAdManager getInstance() {
        return instance;
    }

    public void init(Context context, String mediaId, InitCallback callback) {
        AdServer.post(() -> {
            if (TextUtils.isEmpty(mediaId)) {
                callback.onFailed(new VivoAdError(402, "vivo: empty media id"));
            } else {
                callback.onSuccess();
            }
        });
    }
}
