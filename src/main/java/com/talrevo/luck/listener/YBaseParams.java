package com.talrevo.luck.listener;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The base of an ad loader: LuckSource fills these fields and calls onLoad; the loader reports to
 * yPostListener, and onRecycle frees what it holds.
 */
public abstract class YBaseParams {
    public Activity activity;
    public String luckId;
    public ViewGroup viewGroup;
    public YPostListener yPostListener;
    /** 0 for an ad across the screen, otherwise a narrower one (80% of the width). */
    public int type;
    /** The self-rendered native style: 0 or 1. */
    public int status;
    public boolean isPreload;

    public abstract void onLoad();

    /** The base holds nothing of its own to free; the listener stays, for reports that follow. */
    public void onRecycle() {
    }
}
