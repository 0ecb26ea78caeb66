package com.talrevo.luck.listener;

/**
 * The result of a preload.
 */
public interface ZMLoadCallBack {
    void success();

    void error(String msg);
}
