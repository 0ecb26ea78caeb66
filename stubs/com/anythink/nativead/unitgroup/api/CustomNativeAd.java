package com.anythink.nativead.unitgroup.api;

import android.view.View;

import com.anythink.core.api.BaseAd;

/**
 * Stand-in for the TopOn SDK's native ad of a custom adapter: the SDK shows its media view and
 * hears its events through the listener it sets (public here, so that the example playing the
 * SDK's part can).
 */
public abstract class CustomNativeAd extends BaseAd {
    public interface EventListener {
        void onEvent(String event);
    }

    public EventListener mEventListener;

    public boolean isNativeExpress() {
        return false;
    }

    public View getAdMediaView(Object... objects) {
        return null;
    }

    public final void notifyAdImpression() { fire("impression"); }
    public final void notifyAdClicked() { fire("click"); }
    public final void notifyAdDislikeClick() { fire("dislike"); }
    public final void notifyAdVideoStart() { fire("video start"); }
    public final void notifyAdVideoEnd() { fire("video end"); }
    public final void notifyAdVideoVideoPlayFail(String code, String msg) { fire("video fail " + code + " " + msg); }

    private void fire(String event) {
        if (mEventListener != null) mEventListener.onEvent(event);
    }
}
