package com.talrevo.luck.listener;

import com.talrevo.base.mode.YBean;

/**
 * What an ad loader reports, each with its network key and placement id.
 */
public interface YPostListener {
    void onRequest(String key, String luckId);

    void onSuccess(String key, String luckId, String networkPlacementId, String networkName,
                   String price, String networkId, YBean bean);

    void onFail(String key, String luckId, String msg);

    void onClose(String key, String luckId);

    void onClick(String key, String luckId);
}
