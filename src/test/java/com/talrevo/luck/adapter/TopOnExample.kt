/*
 * Drives each custom adapter the way the mediation SDK would: it builds the adapter by reflection
 * from its class name, attaches event listeners, loads it with app_id and unit_id extras and shows
 * the ad from inside the load callback. Every report becomes a short string in one list per run,
 * which play and bid return for AdapterTest to compare and main to print. Each run ends by idling
 * the main looper so posted callbacks land, and then destroys the adapter.
 */
package com.talrevo.luck.adapter

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import com.anythink.core.api.ATBaseAdAdapter
import com.anythink.core.api.ATBiddingListener
import com.anythink.core.api.ATCustomLoadListener
import com.anythink.core.api.BaseAd
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter
import com.anythink.interstitial.unitgroup.api.CustomInterstitialEventListener
import com.anythink.nativead.unitgroup.api.CustomNativeAd
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter
import com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter
import com.anythink.splashad.unitgroup.api.CustomSplashEventListener
import com.wx.memo.athought.AppTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.AdServer

/**
 * Plays TopOn's part for the eight custom adapters, as the SDK does with a custom network set up
 * in its dashboard: it makes each adapter from its class name, loads it with the app_id / unit_id
 * extras, shows the ad once it is loaded and destroys the adapter, writing down what the adapter
 * reports; for one adapter it also runs a bidding request. The networks are the stand-ins in
 * stubs/, serving UNIT_ID. Run it with `mvn -q test -Dtest=TopOnExample`: it prints the reports.
 */
@RunWith(RobolectricTestRunner::class)
class TopOnExample : AppTest() {

    @Test
    fun main() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Must run before any play, otherwise no network serves UNIT_ID and every adapter reports
        // only a load error.
        serveUnit()
        ADAPTERS.forEach { println("${it.substringAfterLast('.')}: ${play(activity, it)}") }
        println("VivoInterstitialAdapter bidding: ${bid(activity, VivoInterstitialAdapter::class.java.name)}")
    }

    companion object {
        const val UNIT_ID = "unit-1"
        val ADAPTERS = listOf(
            "UbixInterstitalAdapter", "UbixNativeAdapter", "UbixRewardAdapter", "UbixSplashAdapter",
            "VivoInterstitialAdapter", "VivoNativeAdapter", "VivoRewardVideoAdapter", "VivoSplashAdapter"
        ).map { "com.talrevo.luck.adapter.$it" }

        fun serveUnit() {
            // Both networks serve the same unit id, at 150 and 120 cents.
            AdServer.serve("ubix", UNIT_ID, 150)
            AdServer.serve("vivo", UNIT_ID, 120)
        }

        /**
         * The server extras the adapters read: a fixed app id and the given unit id.
         */
        private fun extras(unitId: String) = mapOf<String, Any>("app_id" to "app-1", "unit_id" to unitId)

        /** Loads the adapter named className, shows its ad once loaded, destroys it: what it reported. */
        fun play(activity: Activity, className: String, unitId: String = UNIT_ID): List<String> {
            val events = mutableListOf<String>()
            // Every adapter needs a public no-argument constructor for newInstance.
            val adapter = Class.forName(className).newInstance() as ATBaseAdAdapter
            // Becomes the activity's content so that a splash or native ad is attached to a
            // window.
            val container = FrameLayout(activity).also { activity.setContentView(it) }
            // Listeners go on before the load, because the ad is shown from inside the load
            // callback.
            listen(adapter, events)
            // The first cached ad is shown as soon as it loads, so show events always follow
            // loaded.
            adapter.mLoadListener = loadListener(events) { ad -> show(activity, adapter, container, ad, events) }
            adapter.loadCustomNetworkAd(activity, extras(unitId), HashMap())
            // Runs what the adapter posted to the main thread; anything still pending after this
            // is not recorded.
            shadowOf(Looper.getMainLooper()).idle()
            // Destroyed only after idling, so the load and the show have already reported.
            adapter.destory()
            return events
        }

        /** Runs a bidding request on the adapter named className: the bid and the load it reported. */
        fun bid(activity: Activity, className: String): List<String> {
            val events = mutableListOf<String>()
            val adapter = Class.forName(className).newInstance() as ATBaseAdAdapter
            // Loads only record loaded here; nothing is shown during bidding.
            adapter.mLoadListener = loadListener(events) {}
            adapter.startBiddingRequest(activity, extras(UNIT_ID), HashMap(), ATBiddingListener { result, _ ->
                events += if (result.isSuccess) "bid ${result.price} ${result.currency}" else "bid failed ${result.errorMsg}"
            })
            shadowOf(Looper.getMainLooper()).idle()
            adapter.destory()
            return events
        }

        /**
         * Records loaded or the error message; errorCode is dropped, so tests match on the message
         * alone.
         */
        private fun loadListener(events: MutableList<String>, loaded: (BaseAd?) -> Unit) = object : ATCustomLoadListener {
            override fun onAdCacheLoaded(vararg baseAds: BaseAd?) {
                events += "loaded"
                // Only the first ad is passed on, or null when the adapter gave none.
                loaded(baseAds.firstOrNull())
            }

            override fun onAdLoadError(errorCode: String?, errorMsg: String?) {
                events += "error $errorMsg"
            }
        }

        private fun show(activity: Activity, adapter: ATBaseAdAdapter, container: FrameLayout, ad: BaseAd?, events: MutableList<String>) {
            // Interstitial and reward ads show on the activity and splash ads in the container;
            // any other adapter is treated as native, and its ad is cast to CustomNativeAd.
            when (adapter) {
                is CustomInterstitialAdapter -> adapter.show(activity)
                is CustomRewardVideoAdapter -> adapter.show(activity)
                is CustomSplashAdapter -> adapter.show(activity, container)
                else -> (ad as CustomNativeAd).let { native ->
                    native.mEventListener = CustomNativeAd.EventListener {
                        // Native events arrive by name: impression and dislike become show and
                        // close so all formats read alike, and other names such as click pass
                        // through unchanged.
                        events += mapOf("impression" to "show", "dislike" to "close")[it] ?: it
                    }
                    container.addView(native.getAdMediaView())
                }
            }
        }

        private fun listen(adapter: ATBaseAdAdapter, events: MutableList<String>) {
            // Native adapters get no listener here, since their events come through the ad in
            // show.
            when (adapter) {
                is CustomInterstitialAdapter -> adapter.mImpressListener = object : CustomInterstitialEventListener {
                    override fun onInterstitialAdShow() { events += "show" }
                    override fun onInterstitialAdClicked() { events += "click" }
                    override fun onInterstitialAdClose() { events += "close" }
                }
                is CustomRewardVideoAdapter -> adapter.mImpressionListener = object : CustomRewardedVideoEventListener {
                    override fun onRewardedVideoAdPlayStart() { events += "show" }
                    // If an adapter reported end or reward, AdapterTest's expected list of loaded,
                    // show, click and close would not match.
                    override fun onRewardedVideoAdPlayEnd() { events += "end" }
                    override fun onRewardedVideoAdPlayClicked() { events += "click" }
                    override fun onRewardedVideoAdClosed() { events += "close" }
                    override fun onReward() { events += "reward" }
                }
                is CustomSplashAdapter -> adapter.mImpressionListener = object : CustomSplashEventListener {
                    override fun onSplashAdShow() { events += "show" }
                    override fun onSplashAdClicked() { events += "click" }
                    override fun onSplashAdDismiss() { events += "close" }
                }
            }
        }
    }
}
