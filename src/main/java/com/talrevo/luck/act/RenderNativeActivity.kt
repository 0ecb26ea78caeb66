/*
 * The ad and listener reach the activity through companion fields, not through the Intent.
 * onCreate takes those fields and binds the first ad item. onDestroy reports the close to the
 * loader's listener and destroys the ad.
 */
package com.talrevo.luck.act

import ads.sigmix.video.constant.AdPreloader
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.talrevo.base.YSky
import com.talrevo.luck.R
import com.talrevo.luck.listener.YPostListener
import com.windmill.sdk.models.AdInfo
import com.windmill.sdk.natives.WMNativeAd
import com.windmill.sdk.natives.WMNativeAdData

/**
 * Shows a loaded WindMill native ad full screen for SigMixVideoLoader: its first item, bound for
 * exposure and clicks. Closing the screen ends the ad. The loader's listener hears the show, the
 * clicks and the close (also when there is nothing to show). With preload, the placement's next ad
 * is preloaded into AdCacheManager once this one shows.
 */
class RenderNativeActivity : Activity() {
    private var nativeAd: WMNativeAd? = null
    private var listener: YPostListener? = null
    private var placementId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The pending ad and listener are cleared so the companion stops holding them.
        // pendingPreload is not reset; the next actionStart overwrites it.
        nativeAd = pendingAd
        listener = pendingListener
        val preload = pendingPreload
        pendingAd = null
        pendingListener = null
        val data = nativeAd?.nativeADDataList?.firstOrNull()
        // If there is no ad or no item, the screen finishes at once. onDestroy still runs,
        // reporting onClose with a null placementId and destroying the ad.
        if (data == null) {
            finish()
            return
        }
        setContentView(R.layout.y_render_native)
        val title = findViewById<TextView>(R.id.y_render_title)
        title.text = data.title
        data.setInteractionListener(object : WMNativeAdData.NativeAdInteractionListener {
            override fun onADExposed(adInfo: AdInfo) {
                // Kept so that onDestroy's onClose names the placement that was actually shown.
                placementId = adInfo.placementId
                listener?.onSuccess(
                    KEY, adInfo.placementId, adInfo.networkPlacementId, adInfo.networkName, adInfo.eCPM,
                    adInfo.networkId.toString(), YSky.findXBeanByPositionId(YSky.decode(YSky.XT_NATIVE_RENDER))
                )
                if (preload) {
                    AdPreloader.preloadNative(this@RenderNativeActivity, adInfo.placementId)
                }
            }

            override fun onADClicked(adInfo: AdInfo) {
                listener?.onClick(KEY, adInfo.placementId)
            }
        })
        data.bindViewForInteraction(this, title, listOf<View>(title))
        findViewById<View>(R.id.y_render_close).setOnClickListener { finish() }
    }

    override fun onDestroy() {
        listener?.onClose(KEY, placementId)
        // Runs on every exit, including the early finish, so the ad is released however the screen
        // ends.
        nativeAd?.destroy()
        super.onDestroy()
    }

    companion object {
        private const val KEY = "BWhTuSPk/FwfCkVIq6abTA=="
        private var pendingAd: WMNativeAd? = null
        private var pendingListener: YPostListener? = null
        private var pendingPreload = false

        @JvmStatic
        fun actionStart(activity: Activity, nativeAd: WMNativeAd?, listener: YPostListener?, isPreload: Boolean) {
            pendingAd = nativeAd
            pendingListener = listener
            pendingPreload = isPreload
            activity.startActivity(Intent(activity, RenderNativeActivity::class.java))
        }
    }
}
