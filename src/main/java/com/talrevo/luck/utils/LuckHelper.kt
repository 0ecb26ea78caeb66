package com.talrevo.luck.utils

import android.content.Context
import com.anythink.core.api.ATSDK
import com.talrevo.base.YSky
import com.talrevo.luck.listener.VivoInitCallback
import com.ubixnow.core.api.UMNAdManager
import com.vivo.mobilead.manager.VivoAdManager
import com.vivo.mobilead.unified.base.VivoAdError

/**
 * The ad library's start-up: TopOn with the app's id and key, and the Ubix and vivo SDKs when an
 * adapter first needs them; and its status reports.
 */
object LuckHelper {

    fun init(context: Context, appId: String, appKey: String) {
        ATSDK.init(context, appId, appKey)
    }

    fun initUbix(context: Context, appId: String) {
        UMNAdManager.init(context, appId)
    }

    fun initVivoSdk(context: Context, appId: String?, callback: VivoInitCallback?) {
        VivoAdManager.getInstance().init(context, appId, object : VivoAdManager.InitCallback {
            override fun onSuccess() {
                callback?.onSuccess()
            }

            override fun onFailed(error: VivoAdError) {
                callback?.onFail(error.msg)
            }
        })
    }

    /** Reports an ad's status for a position: 0 requested, 1 shown, 2 failed with msg. */
    fun reportStatus(status: Int, key: String, luckId: String, msg: String?, positionName: String?, positionId: String?) {
        YSky.reqYReportStatus(status, key, luckId, msg, positionName, positionId)
    }
}
