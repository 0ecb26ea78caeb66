package com.wx.memo.athought.ui.monthview

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import app.data.repo.ScheduleRepository
import com.wx.memo.athought.AppTest
import com.wx.memo.athought.R
import com.wx.memo.athought.awaitValue
import com.wx.memo.athought.dao.ScheduleDaoBean
import com.wx.memo.athought.ui.ManageSpaceActivityScanKJ
import com.wx.memo.athought.utils.DateUtils
import java.time.Duration
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * MonthViewFragment in an activity of the app, with Room cleared after each test.
 */
abstract class MonthHost : AppTest() {

    val repository: ScheduleRepository get() = KoinContextHandler.get().get()
    private var controller: ActivityController<ManageSpaceActivityScanKJ>? = null
    val activity get() = controller!!.get()
    lateinit var month: MonthViewFragment

    @After
    fun closeMonth() {
        controller?.pause()?.stop()?.destroy()
        runBlocking { repository.database.ScheduleDao().deleteAll() }
    }

    fun openMonth(): MonthViewFragment {
        controller = Robolectric.buildActivity(ManageSpaceActivityScanKJ::class.java).setup()
        month = MonthViewFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, month).commitNow()
        settle()
        return month
    }

    /** Recreates the activity, as a rotation does, and takes the month fragment it restores. */
    fun recreate() {
        controller!!.recreate()
        month = activity.supportFragmentManager.fragments.filterIsInstance<MonthViewFragment>().single()
        settle()
    }

    /** Runs the main looper, frames included, until things rest. */
    fun settle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

    val pager: ViewPager2 get() = month.requireView().findViewById(R.id.viewPage2)

    fun title(): CharSequence = month.requireView().findViewById<TextView>(R.id.tv_month_date).text

    /** The month page the pager shows, once its weeks and the bars of its schedules are drawn. */
    fun page(): ItemMonthViewFragment = awaitValue {
        val time = month.fragmentAdapter.getDateList()[pager.currentItem]
        month.fragmentAdapter.getFragmentItems().lastOrNull { it.getTime() == time && it.rowLayouts.size == it.rowCount }
    }

    /** The day of this month (or of months on) at hour:00. */
    fun day(dayOfMonth: Int, months: Int = 0, hour: Int = 10): Long = Calendar.getInstance().apply {
        add(Calendar.MONTH, months)
        set(Calendar.DAY_OF_MONTH, dayOfMonth)
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    fun stored(title: String, start: Long, end: Long = start + 3_600_000, build: ScheduleDaoBean.() -> Unit = {}) =
        ScheduleDaoBean().apply {
            scheduleTitle = title
            startDayTime = start
            endDayTime = end
            build()
            id = runBlocking { repository.insert(this@apply) }.toInt()
        }

    fun rows() = runBlocking { repository.database.ScheduleDao().queryScheduleAll() }

    /** The bar titled title on the page, once drawn. */
    fun ItemMonthViewFragment.bar(title: String): TextView = awaitValue {
        rowLayouts.flatMap { row -> (0 until row.childCount).map { row.getChildAt(it) } }
            .filterIsInstance<TextView>().firstOrNull { it.text.toString() == title }
    }

    /** The page's cell of the day time falls on. */
    fun ItemMonthViewFragment.cell(time: Long): View = views.first { it.tag == DateUtils.startOfDay(time) }

    /** The fragment (a dialog) of that type this manager shows, once its view is there. */
    inline fun <reified T : Fragment> FragmentManager.shown(): T =
        awaitValue { fragments.filterIsInstance<T>().firstOrNull()?.takeIf { it.view != null } }
}
