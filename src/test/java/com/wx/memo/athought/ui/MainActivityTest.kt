/*
 * Drives MainActivity, the launcher activity, through its four tabs. Clicking a tab row must leave
 * exactly one tab fragment visible, switch that tab's icon to its selected mipmap and turn only
 * its label to the selected colour. Other tests cover tabs restored after recreation, the double
 * back press that exits, and the water check-in on the clock tab. That check-in is tapped with
 * real touch events and must survive a second launch.
 */
package com.wx.memo.athought.ui

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.wx.memo.athought.AppTest
import com.wx.memo.athought.R
import com.wx.memo.athought.ui.clock.ClockFragment
import com.wx.memo.athought.ui.home.HomeFragment
import com.wx.memo.athought.ui.mine.MineFragment
import com.wx.memo.athought.ui.monthview.MonthViewFragment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppTest() {

    /**
     * Advances the main looper in ten 20 ms steps, 200 ms in all, running posted and delayed work
     * that falls within that time.
     */
    private fun settle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

    /** The launcher activity of the manifest, started as the system starts it. */
    private fun launch(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return (Robolectric.buildActivity(type, intent).setup().get() as MainActivity).also { settle() }
    }

    /** The tab fragment shown. */
    private fun MainActivity.shown(): Fragment = listOfNotNull(homeFragment, monthViewFragment, clockFragment, mineFragment)
        .single { it.isVisible }

    /**
     * createdFromResId gives the resource the drawable was loaded from, so icons are compared by
     * resource id.
     */
    private fun MainActivity.icon(id: Int) = shadowOf((findViewById<ImageView>(id)).drawable).createdFromResId

    /**
     * Compared with getColor results, so the assertions hold whatever the colour resources
     * contain.
     */
    private fun MainActivity.colour(id: Int) = findViewById<TextView>(id).currentTextColor

    @Test
    fun startsOnHomeWithTabOneHighlighted() {
        val main = launch()

        // shown() uses single, so this also fails if no tab fragment, or more than one, is
        // visible.
        assertTrue(main.shown() is HomeFragment)
        assertEquals(R.mipmap.tab_home_selected, main.icon(R.id.iv_one))
        assertEquals(main.getColor(R.color.tab_text_selected), main.colour(R.id.tv_one))
        assertEquals(main.getColor(R.color.tab_text_normal), main.colour(R.id.tv_two))
    }

    @Test
    fun eachTabShowsItsFragmentAndTakesTheHighlight() {
        val main = launch()
        // Ordered two, three, four, one, so every click changes the tab, and the last checks the
        // way back to home.
        val tabs = listOf(
            Triple(R.id.ll_two, MonthViewFragment::class.java, R.mipmap.tab_month_selected),
            Triple(R.id.ll_three, ClockFragment::class.java, R.mipmap.tab_clock_selected),
            Triple(R.id.ll_four, MineFragment::class.java, R.mipmap.tab_mine_selected),
            Triple(R.id.ll_one, HomeFragment::class.java, R.mipmap.tab_home_selected)
        )
        // Matched to tabs by index: entry i is the icon and label of the tab clicked in step i.
        val icons = listOf(R.id.iv_two, R.id.iv_three, R.id.iv_four, R.id.iv_one)
        val texts = listOf(R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_one)

        tabs.forEachIndexed { i, (tab, fragment, selectedIcon) ->
            main.findViewById<View>(tab).performClick()
            settle()
            assertEquals(fragment, main.shown().javaClass)
            assertEquals(selectedIcon, main.icon(icons[i]))
            // Every label except the clicked tab's must be back to the normal colour.
            texts.forEachIndexed { j, text ->
                val colour = if (j == i) R.color.tab_text_selected else R.color.tab_text_normal
                assertEquals(main.getColor(colour), main.colour(text))
            }
        }
    }

    @Test
    fun aRecreatedActivityTakesUpItsRestoredTabsInsteadOfAddingMore() {
        // Built from the class directly, not from the launch intent; the clock tab is open when
        // recreate runs.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().openClock()

        val main = controller.recreate().get().also { settle() }
        // Restored fragments must be reused rather than added again: one HomeFragment, and home
        // shown instead of the clock tab that was open.
        assertEquals(1, main.supportFragmentManager.fragments.count { it is HomeFragment })
        assertTrue(main.shown() is HomeFragment)
        main.openClock()
        // Opening the clock again must reuse the restored ClockFragment.
        assertEquals(1, main.supportFragmentManager.fragments.count { it is ClockFragment })
        assertTrue(main.shown() is ClockFragment)
    }

    @Test
    fun backOnceWarnsAndTwiceWithinTwoSecondsExits() {
        val main = launch()

        // The first press only shows the toast and leaves the activity running.
        main.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)

        // The second press comes at once, well inside the two seconds, and finishes the activity.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    /**
     * A down and an up at (5, 5), 50 ms apart, go through dispatchTouchEvent rather than
     * performClick, so the view's own touch handling runs.
     */
    private fun tap(view: View) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        settle()
    }

    private fun MainActivity.openClock(): View {
        findViewById<View>(R.id.ll_three).performClick()
        settle()
        // requireView throws if the clock fragment has no view after the click and settle.
        return clockFragment!!.requireView()
    }

    @Test
    fun aWaterCheckInCountsLocksForAMinuteAndIsKeptForTheDay() {
        val clock = launch().openClock()
        val button = clock.findViewById<View>(R.id.ll_water_btn)
        val count = clock.findViewById<TextView>(R.id.tv_sign_num)
        assertEquals("0", count.text)

        tap(button)
        assertEquals("1", count.text)
        // One check-in raises the count to 1 and shows 300 as the current water.
        assertEquals("300", clock.findViewById<TextView>(R.id.tv_current_water).text)

        // Past the click helper's one-second guard, the lock alone refuses the second tap.
        Thread.sleep(1100)
        tap(button)
        assertEquals("1", count.text)
        // The button turns unclickable, which is the lock the second tap ran into.
        assertFalse(button.isClickable)

        // A second launch in the same test must show the stored count and the lock, so both
        // outlive the first activity.
        val again = launch().openClock()
        assertEquals("1", again.findViewById<TextView>(R.id.tv_sign_num).text)
        assertFalse(again.findViewById<View>(R.id.ll_water_btn).isClickable)
    }
}
