/*
 * Runs all eight custom adapters through TopOnExample and checks the ordered events each reports:
 * a full load, show, click and close for a served unit, a bid answered in cents, and a lone load
 * error for an empty or unknown unit.
 */
package com.talrevo.luck.adapter

import android.app.Activity
import com.talrevo.luck.adapter.TopOnExample.Companion.ADAPTERS
import com.talrevo.luck.adapter.TopOnExample.Companion.play
import com.wx.memo.athought.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdapterTest : AppTest() {
    private fun activity() = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun eachAdapterLoadsShowsAndCloses() {
        val activity = activity()
        TopOnExample.serveUnit()

        // The adapter's name is the assertion message, so a failure names the adapter.
        ADAPTERS.forEach { assertEquals(it, listOf("loaded", "show", "click", "close"), play(activity, it)) }
    }

    @Test
    fun biddingAnswersThePriceInCents() {
        TopOnExample.serveUnit()

        // serveUnit serves vivo at 120, so the bid is 120.0 in cents, and it is reported before
        // the load.
        assertEquals(
            listOf("bid 120.0 RMB_CENT", "loaded"),
            TopOnExample.bid(activity(), VivoInterstitialAdapter::class.java.name)
        )
    }

    @Test
    fun anEmptyOrUnknownUnitEndsInTheLoadError() {
        val activity = activity()

        ADAPTERS.forEach {
            // No network serves an empty unit id, so the load error must be the only event.
            val events = play(activity, it, "")
            assertTrue("$it $events", events.size == 1 && events[0].startsWith("error"))
        }
        // The network's own message reaches TopOn.
        assertEquals(listOf("error ubix: unknown id nope"), play(activity, UbixInterstitalAdapter::class.java.name, "nope"))
    }
}
