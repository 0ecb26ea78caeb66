/*
 * Drives HomeFragment inside a Robolectric host activity against rows put straight into Room
 * through HomeHost, then reads back its lists, calendar marks and header. Each test stores rows
 * with stored() before or after openHome(), waits with awaitValue until the asynchronous query has
 * filled a view, and calls settle() after a calendar move so the main looper runs the resulting
 * callbacks. Calendar marks are read by reflection from the CalendarView's private schemes map,
 * whose keys are compared with yyyyMMdd strings built by key().
 */
package com.wx.memo.athought.ui.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.contrarywind.view.WheelView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.wx.memo.athought.R
import com.wx.memo.athought.awaitValue
import com.wx.memo.athought.bean.ChildTaskBean
import com.wx.memo.athought.calendarview.CalendarView
import com.wx.memo.athought.ui.home.adapter.NotesAdapter
import java.text.SimpleDateFormat
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest : HomeHost() {

    private fun HomeFragment.list(id: Int) = requireView().findViewById<RecyclerView>(id)

    /**
     * Casts to NotesAdapter, so the same helper serves both the schedule list and the to-do list,
     * which the tests expect to share that adapter.
     */
    private fun RecyclerView.titles() = (adapter as NotesAdapter).data.map { it.scheduleTitle }

    /** The days the calendar marks, as yyyyMMdd. */
    @Suppress("UNCHECKED_CAST")
    private fun CalendarView.marks(): Set<String> =
        (CalendarView::class.java.getDeclaredField("schemes").apply { isAccessible = true }.get(this) as Map<String, *>).keys

    /**
     * Uses the default time zone, as Calendar.getInstance does in day(), so key(day(0)) names
     * today's date as the calendar sees it.
     */
    private fun key(time: Long) = SimpleDateFormat("yyyyMMdd").format(time)

    @Test
    fun showsTheSelectedDaysSchedulesAndToDosSortedAndTheEmptyViewOnADayWithout() {
        // Three of today's rows differ in priority and completion; the expected order high (2),
        // low (1), done (3) puts incomplete rows by falling priority and the completed row after
        // them, despite its higher priority.
        stored("low", day(0)) { priorityleve = 1 }
        stored("done", day(0)) { priorityleve = 3; isComplate = true }
        stored("high", day(0)) { priorityleve = 2 }
        stored("to-do", day(0)) { isWaitTransact = true }
        // A row two days on, expected in neither list nor among this month's shown rows for today;
        // the to-do row above is expected in rv_wait_transact alone.
        stored("elsewhen", day(2))

        val home = openHome()
        val notes = home.list(R.id.rv_notes)
        // Waits for the first non-empty list, as the query runs asynchronously.
        awaitValue { notes.titles().takeIf { it.isNotEmpty() } }

        assertEquals(listOf("high", "low", "done"), notes.titles())
        assertEquals(listOf("to-do"), home.list(R.id.rv_wait_transact).titles())
        assertEquals("今日", home.requireView().findViewById<TextView>(R.id.tv_list_date).text)
        assertEquals(View.GONE, home.requireView().findViewById<View>(R.id.ll_empty).visibility)

        // Tomorrow has no rows, so moving there must swap the list for the empty view and show the
        // back-to-today button; Calendar.MONTH is zero-based, hence the +1 for scrollToCalendar.
        val tomorrow = Calendar.getInstance().apply { timeInMillis = day(1) }
        home.requireView().findViewById<CalendarView>(R.id.calendarView)
            .scrollToCalendar(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH))
        settle()
        assertEquals(View.VISIBLE, home.requireView().findViewById<View>(R.id.ll_empty).visibility)
        assertEquals(View.GONE, notes.visibility)
        assertEquals(View.VISIBLE, home.requireView().findViewById<View>(R.id.iv_home_today).visibility)
    }

    @Test
    fun marksTheDaysWithSchedulesAndFollowsMonthChangeAndTheJumpToADate() {
        stored("today", day(0))
        // Setting day 15 before adding a month keeps the date inside the next month whatever today
        // is.
        val nextMonth = Calendar.getInstance().apply {
            set(Calendar.DAY_OF_MONTH, 15)
            add(Calendar.MONTH, 1)
        }
        stored("next month", nextMonth.timeInMillis)
        val home = openHome()
        val calendarView = home.requireView().findViewById<CalendarView>(R.id.calendarView)
        awaitValue { calendarView.marks().takeIf { it.isNotEmpty() } }
        // Only the shown month is marked at first; next month's row is not yet among the keys.
        assertEquals(setOf(key(day(0))), calendarView.marks())

        calendarView.scrollToNext(false)
        // Paging forward must query the new month, so its mid-month key appears.
        awaitValue { calendarView.marks().takeIf { key(nextMonth.timeInMillis) in it } }
        val header = home.requireView().findViewById<TextView>(R.id.tv_home_date)
        // The header is year, a dot and the month without zero padding, e.g. 2020.2.
        assertEquals("${nextMonth.get(Calendar.YEAR)}.${nextMonth.get(Calendar.MONTH) + 1}", header.text)

        // The jump-to-date picker: year, month and day wheels, then confirm.
        home.requireView().findViewById<View>(R.id.ll_choose_date).performClick()
        // The latest dialog is the jump-to-date picker opened by the click above.
        val picker = ShadowDialog.getLatestDialog()
        val wheels = mutableListOf<WheelView>()
        // Walks the view tree depth-first, so the wheels are collected in layout order: year,
        // month, day.
        fun collect(view: View) {
            if (view is WheelView) wheels.add(view)
            if (view is android.view.ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        collect(picker.window!!.decorView)
        // The indices assume a year wheel starting at 1900 and the others at zero: 2020 - 1900 =
        // 120, month index 1 is February and day index 28 is the 29th, a leap day.
        wheels[0].currentItem = 2020 - 1900
        wheels[1].currentItem = 1
        wheels[2].currentItem = 28
        // Clicks the first TextView whose text matches and returns true; any stops the search at
        // that match, so only one view is clicked.
        fun click(view: View, text: String): Boolean = when {
            view is TextView && view.text == text -> view.performClick().let { true }
            view is android.view.ViewGroup -> (0 until view.childCount).any { click(view.getChildAt(it), text) }
            else -> false
        }
        assertTrue(click(picker.window!!.decorView, "确定"))
        settle()
        assertEquals("20200229", calendarView.selectedCalendar.toString())
        assertEquals("2020.2", header.text)
    }

    @Test
    fun pullingDownQueriesAgain() {
        val home = openHome()
        // Stored after the fragment opened, so the first query missed it and the list stays empty
        // until a refresh.
        stored("added elsewhere", day(0))
        assertEquals(emptyList<String>(), home.list(R.id.rv_notes).titles())

        home.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()

        awaitValue { home.list(R.id.rv_notes).titles().takeIf { it == listOf("added elsewhere") } }
    }

    @Test
    fun tappingARowsIconMarksItDoneWithItsSubtasksAndSavesIt() {
        // Two subtasks, serialised with Gson into the childTasks string.
        stored("report", day(0)) { childTasks = Gson().toJson(listOf(ChildTaskBean("draft"), ChildTaskBean("send"))) }
        val home = openHome()
        val notes = home.list(R.id.rv_notes)
        awaitValue { notes.titles().takeIf { it.isNotEmpty() } }

        notes.child(0, R.id.cb_complate).performClick()

        // The tap must save the row as complete; single fails if the table holds other than one
        // row.
        val saved = awaitValue { rows().single().takeIf { it.isComplate } }
        // Parsed back with Gson to check the subtasks were completed together with their parent.
        val tasks: List<ChildTaskBean> = Gson().fromJson(saved.childTasks, object : TypeToken<List<ChildTaskBean>>() {}.type)
        assertEquals(listOf(true, true), tasks.map { it.isComplate })
        // The list is queried again and drawn from the saved row.
        awaitValue { notes.child(0, R.id.tv_task_count).let { it as TextView }.text.takeIf { it == "2/2" } }
    }
}
