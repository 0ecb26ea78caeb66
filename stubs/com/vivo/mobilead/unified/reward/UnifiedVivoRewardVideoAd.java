package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

import standin.AdServer;

/**
 * Stand-in for the vivo ad SDK's rewarded video: a load is answered by the stand-in server with an
 * ad built from the request (its price), or an error; showing it reports show, click and close.
 */
public class UnifiedVivoRewardVideoAd {
    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;
    private int price;

    public UnifiedVivoRewardVideoAd(Context context, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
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

    public void showAd(Activity activity) {
        AdServer.post(() -> {
            listener.onAdShow();
            listener.onAdClick();
            listener.onAdClose();
        });
    }

    public int getPrice() { return price; }
    public String getPriceLevel() { return ""; }
    public void sendWinNotification(int price) { }
}
