package com.ubixnow.adtype.nativead.api;

import com.ubixnow.core.api.UMNError;

/**
 * Stand-in for the Ubix SDK's native load listener.
 */
public interface UMNNativeListener {
    void onLoaded(UMNNativeAdBean bean);
    void onError(UMNError error);
}
