/*
 * Tests LuckSource and ToponNativeAd against AdServer: a native ad rendered into the caller's
 * container, a click on its call-to-action button, the full-video path that picks the
 * highest-priced placement, and the close the caller gets when nothing is served. Every outcome
 * lands in one events list through the shared YResultCallBack or a YPostListener.
 */
package com.talrevo.luck.na_and_vi

import ads.sigmix.video.constant.AdCacheManager
import ads.sigmix.video.constant.AdConstants
import ads.sigmix.video.loader.ToponNativeAd
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.talrevo.base.YSky
import com.talrevo.base.mode.YBean
import com.talrevo.luck.R
import com.talrevo.luck.listener.YPostListener
import com.talrevo.luck.listener.YResultCallBack
import com.wx.memo.athought.AppTest
import com.wx.memo.athought.awaitValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.AdServer

@RunWith(RobolectricTestRunner::class)
class LuckSourceTest : AppTest() {
    /**
     * Shared by callBack and the click listener, so each test compares everything reported to
     * either one.
     */
    private val events = mutableListOf<String>()
    private val callBack = object : YResultCallBack {
        override fun onSuccess() { events += "success" }
        override fun onClose() { events += "close" }
    }

    private fun activity() = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun bean(position: String) = YSky.findXBeanByPositionId(YSky.decode(position))

    private fun fullVideoPlacements() =
        listOf(AdConstants.interPlacement, AdConstants.fullPlacement, AdConstants.rewardPlacement, AdConstants.nativePlacement)

    @Test
    fun nativeAdIsPlacedInTheContainer() {
        val activity = activity()
        val container = FrameLayout(activity).also { activity.setContentView(it) }
        // Served on topon under the native bean's own luck id, which the title assertion below
        // then expects.
        AdServer.serve("topon", bean(YSky.XT_NATIVE)!!.luckId, 90)

        LuckSource.Builder(activity, bean(YSky.XT_NATIVE)).setViewGroup(container).setPreload(true)
            .setYResultCallBack(callBack).builder().load()
        shadowOf(Looper.getMainLooper()).idle()

        // The title view inside the container shows the served luck id, which proves the ad was
        // rendered there.
        assertEquals(bean(YSky.XT_NATIVE)!!.luckId, container.findViewById<TextView>(R.id.custom_g_title)!!.text)
        assertEquals(listOf("success"), events)
    }

    @Test
    fun callToActionIsACreativeClickView() {
        val activity = activity()
        // The ad is set up by hand without a bean, and its luck id is the served id.
        AdServer.serve("topon", "cta", 90)
        val ad = ToponNativeAd()
        ad.activity = activity
        ad.luckId = "cta"
        ad.viewGroup = FrameLayout(activity)
        ad.yPostListener = object : YPostListener {
            override fun onRequest(key: String, luckId: String?) {}
            override fun onSuccess(key: String, luckId: String?, networkPlacementId: String?, networkName: String?,
                                   price: String?, networkId: String?, bean: YBean?) {}
            override fun onFail(key: String, luckId: String?, msg: String?) {}
            override fun onClose(key: String, luckId: String?) {}
            override fun onClick(key: String, luckId: String?) { events += "click $luckId" }
        }

        ad.onLoad()
        shadowOf(Looper.getMainLooper()).idle()
        // Clicking the call-to-action view must report a click carrying the luck id.
        ad.viewGroup.findViewById<View>(R.id.custom_t_btn)!!.performClick()

        assertEquals(listOf("click cta"), events)
    }

    @Test
    fun fullVideoShowsTheBestPriceAndEndsInTheCallersOnClose() {
        fullVideoPlacements().forEachIndexed { i, id ->
            AdCacheManager.getInstance().put(id, null)
            // Prices are 400, 300, 200 and 100 cents for interstitial, full, reward and native, so
            // the interstitial placement is best.
            AdServer.serve("windmill", id, 400 - 100 * i)
        }
        YSky.getReports().clear()

        LuckSource.Builder(activity(), bean(YSky.XT_FULLVIDEO)).setPreload(true).setYResultCallBack(callBack)
            .builder().load()

        // awaitValue waits until close is in the list and returns a copy, and success must come
        // before it.
        assertEquals(listOf("success", "close"), awaitValue { events.takeIf { "close" in it }?.toList() })
        // Some report starts with 1, an id, the interstitial placement and its 400 cents written
        // as 4.0.
        assertTrue(YSky.getReports().toString(), YSky.getReports().any { it.startsWith("1 BWhTuSPk/FwfCkVIq6abTA== ${AdConstants.interPlacement} 4.0 ") })
    }

    @Test
    fun withoutAnAdTheCallerIsClosedOnce() {
        AdServer.clear()
        fullVideoPlacements().forEach { AdCacheManager.getInstance().put(it, null) }
        YSky.getReports().clear()

        // Even a null bean ends in the caller's onClose.
        LuckSource.Builder(activity(), null).setYResultCallBack(callBack).builder().load()
        LuckSource.Builder(activity(), bean(YSky.XT_FULLVIDEO)).setYResultCallBack(callBack).builder().load()
        // Waits for four reports that begin with 2, as many as there are full-video placements,
        // before the closes are checked.
        awaitValue { YSky.getReports().count { it.startsWith("2 ") }.takeIf { it == 4 } }

        // Each of the two loads closes the caller exactly once, and neither reports success.
        assertEquals(listOf("close", "close"), events)
    }
}
