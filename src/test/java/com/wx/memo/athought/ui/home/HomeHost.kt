package com.wx.memo.athought.ui.home

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.data.repo.ScheduleRepository
import com.wx.memo.athought.AppTest
import com.wx.memo.athought.awaitValue
import com.wx.memo.athought.dao.ScheduleDaoBean
import com.wx.memo.athought.ui.ManageSpaceActivityScanKJ
import java.time.Duration
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * HomeFragment in an activity of the app, with Room cleared after each test.
 */
abstract class HomeHost : AppTest() {

    val repository: ScheduleRepository get() = KoinContextHandler.get().get()
    private var controller: ActivityController<ManageSpaceActivityScanKJ>? = null
    val activity get() = controller!!.get()

    @After
    fun closeHome() {
        controller?.pause()?.stop()?.destroy()
        runBlocking { repository.database.ScheduleDao().deleteAll() }
    }

    fun openHome(): HomeFragment {
        controller = Robolectric.buildActivity(ManageSpaceActivityScanKJ::class.java).setup()
        val fragment = HomeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        settle()
        return fragment
    }

    /** Rebuilds the activity as a rotation does, the fragments restored by their manager. */
    fun recreate() = controller!!.recreate().also { settle() }

    /** Runs the main looper, frames included, until things rest. */
    fun settle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

    /** Today plus days, at hour:00. */
    fun day(days: Int, hour: Int = 10): Long = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, days)
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    fun stored(title: String, start: Long, build: ScheduleDaoBean.() -> Unit = {}) = ScheduleDaoBean().apply {
        scheduleTitle = title
        startDayTime = start
        endDayTime = start + 3_600_000
        build()
        id = runBlocking { repository.insert(this@apply) }.toInt()
    }

    fun rows() = runBlocking { repository.database.ScheduleDao().queryScheduleAll() }

    /** The fragment (a dialog) of that type this manager shows, once its view is there. */
    inline fun <reified T : Fragment> FragmentManager.shown(): T =
        awaitValue { fragments.filterIsInstance<T>().firstOrNull()?.takeIf { it.view != null } }

    /** The view with that id in the recycler's row at position, the recycler laid out first. */
    fun RecyclerView.child(position: Int, id: Int): View {
        settle()
        return findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)
    }
}
