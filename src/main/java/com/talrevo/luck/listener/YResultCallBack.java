package com.talrevo.luck.listener;

/**
 * The caller's side of LuckSource: onSuccess when the ad shows, onClose once when it is over,
 * also when no ad could be shown.
 */
public interface YResultCallBack {
    void onSuccess();

    void onClose();
}
