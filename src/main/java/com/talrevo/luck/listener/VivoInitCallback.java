package com.talrevo.luck.listener;

import androidx.annotation.Nullable;

/**
 * The result of starting the vivo ad SDK.
 */
public interface VivoInitCallback {
    void onSuccess();

    void onFail(@Nullable String message);
}
