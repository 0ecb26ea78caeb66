package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

import standin.AdServer;

/**
 * Stand-in for the vivo ad SDK's interstitial (picture or video): a load is answered by the
 * stand-in server with an ad built from the request (its price), or an error; showing it reports
 * show, click and close.
 */
public class UnifiedVivoInterstitialAd {
    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;
    private int price;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
    }

    public void loadAd() {
        AdServer.load("vivo", params.getPositionId(), p -> {
            price = p;
            listener.onAdReady();
        }, message -> listener.onAdFailed(new VivoAdError(40218, message)));
    }

    public void loadVideoAd() {
        loadAd();
    }

    public void showAd() {
        AdServer.post(() -> {
            listener.onAdShow();
            listener.onAdClick();
            listener.onAdClose();
        });
    }

    public void showVideoAd(Activity activity) {
        showAd();
    }

    public int getPrice() { return price; }
    public String getPriceLevel() { return ""; }
    public void sendWinNotification(int price) { }
}
