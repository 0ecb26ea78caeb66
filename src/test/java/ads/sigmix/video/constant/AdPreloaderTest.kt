/*
 * Tests ad preloading and the video loader against AdServer, which serves a placement on a named
 * network at a price in cents. Each test starts the loads, then idles the main looper so posted
 * callbacks run before anything is asserted. The preload tests check which ad type is cached for
 * each placement and what the callbacks report; the video loader tests check which placement wins
 * on price and what its listener reports.
 */
package ads.sigmix.video.constant

import android.app.Activity
import android.os.Looper
import ads.sigmix.video.loader.SigMixVideoLoader
import com.talrevo.base.YSky
import com.talrevo.base.mode.YBean
import com.talrevo.luck.listener.YPostListener
import com.talrevo.luck.listener.MixLoadCallBack
import com.talrevo.luck.listener.ZMLoadCallBack
import com.windmill.sdk.interstitial.WMInterstitialAd
import com.windmill.sdk.natives.WMNativeAd
import com.windmill.sdk.reward.WMRewardAd
import com.windmill.sdk.splash.WMSplashAd
import com.wx.memo.athought.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.AdServer

@RunWith(RobolectricTestRunner::class)
class AdPreloaderTest : AppTest() {
    private val results = mutableListOf<String>()
    /**
     * Records every load outcome in order, so each test compares the whole sequence.
     */
    private val back = object : ZMLoadCallBack {
        override fun success() { results += "success" }
        override fun error(msg: String?) { results += "error $msg" }
    }

    private fun activity() = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun eachFormatIsPreloadedIntoTheCache() {
        val activity = activity()
        val ids = listOf(AdConstants.interPlacement, AdConstants.fullPlacement, AdConstants.nativePlacement,
            AdConstants.rewardPlacement, Constant.splashLuckId)
        // All five placements are served at the same price, 100, so only the type of each cached
        // ad is being checked.
        ids.forEach { AdServer.serve("windmill", it, 100) }
        val counts = mutableListOf<Int>()
        // Only the four loads that take it report a count; loadSplash takes none, hence four
        // counts against five successes.
        val countBack = MixLoadCallBack { counts += it }

        AdPreloader.loadInterstitial(activity, AdConstants.interPlacement, back, countBack)
        AdPreloader.loadFullVideo(activity, AdConstants.fullPlacement, back, countBack)
        AdPreloader.loadNative(activity, AdConstants.nativePlacement, back, countBack)
        AdPreloader.loadReward(activity, AdConstants.rewardPlacement, back, countBack)
        AdPreloader.loadSplash(activity, back)
        shadowOf(Looper.getMainLooper()).idle()

        val cached = ids.map { AdCacheManager.instance.get(it) }
        // The full placement is cached as an interstitial ad, like the interstitial one.
        assertTrue(cached[0] is WMInterstitialAd && cached[1] is WMInterstitialAd && cached[2] is WMNativeAd)
        assertTrue(cached[3] is WMRewardAd && cached[4] is WMSplashAd)
        assertEquals(List(5) { "success" }, results)
        assertEquals(4, counts.size)
    }

    @Test
    fun aFailedPreloadEmptiesItsSlotAndIsReported() {
        // Cleared first so that only this load's reports are compared.
        YSky.getReports().clear()

        // AdServer does not serve this id, so the load fails with the network's own message.
        AdPreloader.loadInterstitial(activity(), "nope", back)
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(AdCacheManager.getInstance().get("nope"))
        assertEquals(listOf("error windmill: unknown id nope"), results)
        // Only the first word of each report is compared: this failure gives two reports, with
        // codes 0 and then 2.
        assertEquals(listOf("0", "2"), YSky.getReports().map { it.substringBefore(' ') })
    }

    /** A SigMixVideoLoader on an empty cache, writing down what it reports to events. */
    private fun videoLoader(events: MutableList<String>) = SigMixVideoLoader().apply {
        // Drops any ads cached by earlier tests, so every load here goes to AdServer.
        clearCaches()
        activity = activity()
        yPostListener = object : YPostListener {
            override fun onRequest(key: String, luckId: String?) {}
            override fun onSuccess(key: String, luckId: String?, networkPlacementId: String?, networkName: String?,
                                   price: String?, networkId: String?, bean: YBean?) { events += "success $luckId" }
            override fun onFail(key: String, luckId: String?, msg: String?) { events += "fail $luckId" }
            override fun onClose(key: String, luckId: String?) { events += "close $luckId" }
            override fun onClick(key: String, luckId: String?) {}
        }
    }

    /** Serves each placement at its price, or not at all for null, and lets the loader's rounds run out. */
    private fun loadVideo(loader: SigMixVideoLoader, vararg cents: Int?) {
        AdServer.clear()
        // cents follows this order: interstitial, full, reward, native.
        listOf(AdConstants.interPlacement, AdConstants.fullPlacement, AdConstants.rewardPlacement, AdConstants.nativePlacement)
            .forEachIndexed { i, id -> cents[i]?.let { AdServer.serve("windmill", id, it) } }
        loader.onLoad()
        // Real sleeps between idles give work off the main thread time to post its results, about
        // 900 ms in all.
        repeat(30) { Thread.sleep(30); shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun theVideoLoaderShowsTheBestOfTheFourOncePerLoad() {
        val events = mutableListOf<String>()
        val loader = videoLoader(events)

        // At 100, 200, 300 and 50 cents the reward placement has the highest price, so both loads
        // must show it.
        repeat(2) { loadVideo(loader, 100, 200, 300, 50) }

        // Exactly one success and one close per load; nothing from the first load appears again in
        // the second.
        assertEquals(List(2) { listOf("success ${AdConstants.rewardPlacement}", "close ${AdConstants.rewardPlacement}") }.flatten(), events)
    }

    @Test
    fun oneFormatFailingLeavesTheOthersLoadedToChooseFrom() {
        val events = mutableListOf<String>()

        // The interstitial placement is not served and fails, while reward at 300 still wins among
        // the other three.
        loadVideo(videoLoader(events), null, 200, 300, 50)

        assertEquals(listOf("fail ${AdConstants.interPlacement}", "success ${AdConstants.rewardPlacement}",
            "close ${AdConstants.rewardPlacement}"), events)
    }
}
