package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import standin.AdServer;

/**
 * Stand-in for the vivo ad SDK's splash: a load is answered by the stand-in server with a splash
 * view built from the request (its price), or an error; once the view is shown (attached to a
 * window) it reports show, click and skip.
 */
public class UnifiedVivoSplashAd {
    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;
    private int price;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        AdServer.load("vivo", params.getPositionId(), p -> {
            price = p;
            listener.onAdReady(new View(activity) {
                @Override
                protected void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    AdServer.post(() -> {
                        listener.onAdShow();
                        listener.onAdClick();
                        listener.onAdSkip();
                    });
                }
            });
        }, message -> listener.onAdFailed(new VivoAdError(40218, message)));
    }

    public int getPrice() { return price; }
    public String getPriceLevel() { return ""; }
    public void sendWinNotification(int price) { }
    public void destroy() { }
}
