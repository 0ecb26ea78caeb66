package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.MediaListener;

import standin.AdServer;

/**
 * Stand-in for the vivo ad SDK's rendered native express ad: once it is shown (attached to a
 * window) it reports show, click and close.
 */
public class VivoNativeExpressView extends FrameLayout {
    private final UnifiedVivoNativeExpressAdListener listener;
    private final int price;

    VivoNativeExpressView(Context context, UnifiedVivoNativeExpressAdListener listener, int price) {
        super(context);
        this.listener = listener;
        this.price = price;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdServer.post(() -> {
            listener.onAdShow(this);
            listener.onAdClick(this);
            listener.onAdClose(this);
        });
    }

    public void setMediaListener(MediaListener mediaListener) {
    }

    public int getPrice() { return price; }
    public String getPriceLevel() { return ""; }
    public void sendWinNotification(int price) { }

    public void destroy() {
        removeAllViews();
    }
}
