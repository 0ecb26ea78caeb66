package com.talrevo.luck.na_and_vi

import ads.sigmix.video.loader.SigMixVideoLoader
import ads.sigmix.video.loader.ToponNativeAd
import android.app.Activity
import android.view.ViewGroup
import com.talrevo.base.mode.YBean
import com.talrevo.luck.listener.YBaseParams
import com.talrevo.luck.listener.YPostListener
import com.talrevo.luck.listener.YResultCallBack
import com.talrevo.luck.utils.LuckHelper

/**
 * Shows the ad of a position: a native position with a container goes to ToponNativeAd, placed in
 * the container; a full-video position goes to SigMixVideoLoader. What the loader reports reaches
 * the caller's YResultCallBack: onSuccess when the ad shows, and onClose once, when the ad closes or
 * fails, or at once when the position has no ad to load, so that the caller's onClose always comes.
 */
class LuckSource private constructor(
    private val activity: Activity?,
    private val bean: YBean?,
    private val viewGroup: ViewGroup?,
    private val preload: Boolean,
    private val type: Int,
    private val callBack: YResultCallBack?
) {
    private var closed = false

    class Builder(private val activity: Activity?, private val bean: YBean?) {
        private var viewGroup: ViewGroup? = null
        private var preload = false
        private var type = 0
        private var callBack: YResultCallBack? = null

        fun setViewGroup(viewGroup: ViewGroup?) = apply { this.viewGroup = viewGroup }

        fun setPreload(preload: Boolean) = apply { this.preload = preload }

        fun setType(type: Int) = apply { this.type = type }

        fun setYResultCallBack(callBack: YResultCallBack?) = apply { this.callBack = callBack }

        fun builder() = LuckSource(activity, bean, viewGroup, preload, type, callBack)
    }

    fun load() {
        val loader: YBaseParams? = when {
            activity == null || bean == null -> null
            bean.adType == YBean.NATIVE && viewGroup != null -> ToponNativeAd()
            bean.adType == YBean.FULL_VIDEO -> SigMixVideoLoader()
            else -> null
        }
        if (loader == null) {
            close()
            return
        }
        loader.activity = activity
        loader.luckId = bean!!.luckId
        loader.viewGroup = viewGroup
        loader.type = type
        loader.isPreload = preload
        loader.yPostListener = postListener
        loader.onLoad()
    }

    private fun close() {
        if (!closed) {
            closed = true
            callBack?.onClose()
        }
    }

    private fun report(status: Int, key: String, luckId: String?, msg: String?) =
        LuckHelper.reportStatus(status, key, luckId ?: "", msg, bean?.positionName, bean?.positionId)

    private val postListener = object : YPostListener {
        override fun onRequest(key: String, luckId: String?) = report(0, key, luckId, "")

        override fun onSuccess(
            key: String, luckId: String?, networkPlacementId: String?, networkName: String?,
            price: String?, networkId: String?, bean: YBean?
        ) {
            report(1, key, luckId, price)
            callBack?.onSuccess()
        }

        override fun onFail(key: String, luckId: String?, msg: String?) {
            report(2, key, luckId, msg)
            close()
        }

        override fun onClose(key: String, luckId: String?) = close()

        override fun onClick(key: String, luckId: String?) {}
    }
}
