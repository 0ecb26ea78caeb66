package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATShakeViewListener;

/**
 * Stand-in for the TopOn SDK's material of a self-rendered native ad, built from the request: its
 * title is the placement id; it has no pictures, icon, call to action or shake view.
 */
public class ATNativeMaterial {
    private final String title;

    ATNativeMaterial(String title) {
        this.title = title;
    }

    public String getTitle() { return title; }
    public String getDescriptionText() { return null; }
    public View getAdIconView() { return null; }
    public String getIconImageUrl() { return null; }
    public String getCallToActionText() { return null; }
    public View getAdMediaView(Object... objects) { return null; }
    public int getMainImageHeight() { return 0; }
    public int getMainImageWidth() { return 0; }
    public String getMainImageUrl() { return null; }
    public View getShakeView(int width, int height, ATShakeViewListener listener) { return null; }
    public boolean supportSetPermissionClickViewList() { return false; }
    public boolean supportSetPrivacyClickViewList() { return false; }
}
