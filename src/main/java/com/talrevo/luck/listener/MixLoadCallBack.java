package com.talrevo.luck.listener;

/**
 * The running count of finished preloads.
 */
public interface MixLoadCallBack {
    void requestNum(int num);
}
