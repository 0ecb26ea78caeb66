package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Stand-in for the vivo ad SDK's video listener (the stand-in ads have no video).
 */
public interface MediaListener {
    void onVideoCached();
    void onVideoCompletion();
    void onVideoError(VivoAdError error);
    void onVideoPause();
    void onVideoPlay();
    void onVideoStart();
}
