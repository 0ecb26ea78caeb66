/*
 * Robolectric tests of the month calendar screen, built on MonthHost: each test stores schedules,
 * opens MonthViewFragment, drives it through taps, pager drags, dialogs, the date picker or
 * activity recreation, and checks the title, bars, day lists and stored rows. The fragments load
 * and draw asynchronously, so every read of a view, list or row goes through awaitValue, which
 * keeps asking until it gets a non-null value. The openDay, titles and create helpers wrap the
 * multi-step paths that several tests share. MonthHost's @After step empties the schedule table,
 * so each test starts with no rows.
 */
package com.wx.memo.athought.ui.monthview

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wx.memo.athought.R
import com.wx.memo.athought.awaitValue
import com.wx.memo.athought.ui.home.adapter.NotesAdapter
import com.wx.memo.athought.ui.home.dialog.BottomScheduleCreateDialog
import com.wx.memo.athought.utils.DateUtils
import com.wx.memo.athought.utils.TypedValueUtils
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MonthViewTest : MonthHost() {

    /** Taps the day's cell on the page shown: the day detail dialog, and that day's list in it. */
    private fun openDay(time: Long): Pair<MonthViewDayDetailDialog, DayDetailFragment> {
        val page = page()
        page.cell(time).performClick()
        // The day dialog is shown by the page's child fragment manager, not by the activity's.
        val dialog = page.childFragmentManager.shown<MonthViewDayDetailDialog>()
        return dialog to awaitValue {
            // The dialog may hold several DayDetailFragments, so this picks the one whose
            // longValue is the tapped day's start and whose view exists.
            dialog.childFragmentManager.fragments.filterIsInstance<DayDetailFragment>()
                .firstOrNull { it.longValue == DateUtils.startOfDay(time) && it.view != null }
        }
    }

    /** The titles a list of the day shows, once it shows some. */
    private fun DayDetailFragment.titles(id: Int) = awaitValue {
        (requireView().findViewById<RecyclerView>(id).adapter as NotesAdapter).data.map { it.scheduleTitle }.takeIf { it.isNotEmpty() }
    }

    /** Fills in the create dialog now open, once it has settled, and confirms it. */
    private fun create(title: String) {
        val sheet = awaitValue {
            // The create sheet belongs to the activity's manager; lastOrNull takes the most
            // recently added sheet that already has a view.
            activity.supportFragmentManager.fragments.filterIsInstance<BottomScheduleCreateDialog>().lastOrNull { it.view != null }
        }.requireView()
        // Lets the sheet finish its pending main-looper work before the title is typed in.
        settle()
        sheet.findViewById<EditText>(R.id.et_title).setText(title)
        sheet.findViewById<View>(R.id.iv_create_schedule).performClick()
        // singleOrNull gives null on zero or on two matching rows, so this waits for exactly one
        // stored row with the title.
        awaitValue { rows().singleOrNull { it.scheduleTitle == title } }
    }

    private fun ItemMonthViewFragment.label(time: Long) =
        childS.first { it.tag == DateUtils.startOfDay(time) }.findViewById<TextView>(R.id.tvLunarText).text

    /**
     * Flattens the view tree depth-first into its TextViews, in child order.
     */
    private fun View.texts(): List<TextView> = when (this) {
        is TextView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun aStoredScheduleIsABarOverItsDaysInItsWeek() {
        // Sunday to Tuesday of the week of the 15th, and a later schedule on the next Sunday.
        val sunday = Calendar.getInstance().apply {
            timeInMillis = day(15)
            // Moves back to the week's Sunday. For example, if the 15th is a Wednesday
            // (DAY_OF_WEEK 4), this adds 1 - 4 = -3 days, giving Sunday the 12th at 10:00.
            add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - get(Calendar.DAY_OF_WEEK))
        }.timeInMillis
        // The bar runs from Sunday 10:00 to Tuesday 10:00, so it touches three day cells.
        stored("trip", sunday, sunday + 2 * 86_400_000L)
        // This uses stored's default one-hour length, on the following Sunday.
        stored("later", sunday + 7 * 86_400_000L)

        openMonth()
        val page = page()
        val trip = page.bar("trip")
        val row = page.rowLayouts.indexOfFirst { it === trip.parent }
        // dateList has seven cells per week, so the bar's row is Sunday's index divided by 7;
        // index 14 gives row 2.
        assertEquals(page.dateList.indexOfFirst { it.dayTime() == DateUtils.startOfDay(sunday) } / 7, row)
        assertTrue(trip.x < page.cellWidth)
        // The bar starts inside its first cell and is wider than two cells but no wider than
        // three.
        assertTrue(trip.layoutParams.width > 2 * page.cellWidth && trip.layoutParams.width <= 3 * page.cellWidth)
        // In the week's first lane: the later schedule takes no room in this week.
        assertEquals(TypedValueUtils.getInt(activity, 35).toFloat(), trip.y)
        // With one lane in use, the row is only one cell high.
        assertEquals(page.cellHeight.toInt(), page.rowLayouts[row].layoutParams.height)
        assertEquals(row + 1, page.rowLayouts.indexOfFirst { it === page.bar("later").parent })
    }

    @Test
    fun swipingLeftShowsTheNextMonth() {
        openMonth()
        pager.beginFakeDrag()
        // Dragging left by 60% of the width, past half a page, makes the pager settle on the
        // following page when released.
        pager.fakeDragBy(-pager.width * 0.6f)
        pager.endFakeDrag()
        settle()

        val next = Calendar.getInstance().apply { timeInMillis = day(1, months = 1) }
        // The expected title is the year, a dot and the month counted from 1, with no padding.
        assertEquals("${next.get(Calendar.YEAR)}.${next.get(Calendar.MONTH) + 1}", title())
        // Only the in-month cells are counted, so padding days from the neighbouring months are
        // ignored.
        val days = page().dateList.filter { it.inMonth }.map { it.dayTime() }
        assertEquals(next.getActualMaximum(Calendar.DAY_OF_MONTH), days.size)
        assertEquals(DateUtils.startOfDay(next.timeInMillis), days.first())
    }

    @Test
    fun tappingADayListsItsSchedulesAndToDos() {
        stored("meeting", day(10))
        // isWaitTransact sends this row to the to-do list rather than the schedule list.
        stored("buy milk", day(10, hour = 18)) { isWaitTransact = true }
        stored("elsewhen", day(11))
        openMonth()
        val list = openDay(day(10)).second

        assertEquals(listOf("meeting"), list.titles(R.id.recyclerView))
        assertEquals(listOf("buy milk"), list.titles(R.id.rv_wait_transact))
        assertEquals(View.GONE, list.requireView().findViewById<View>(R.id.ll_empty).visibility)
    }

    @Test
    fun markingDoneInTheDayListSavesAndRefreshesTheDayAndTheMonth() {
        val meeting = stored("meeting", day(10))
        openMonth()
        val page = page()
        val bar = page.bar("meeting")
        val list = openDay(day(10)).second
        // Called only to wait until the list has loaded.
        list.titles(R.id.recyclerView)
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Kept so that the refresh can be told apart by identity: the adapter should hold a new
        // object afterwards.
        val before = (recycler.adapter as NotesAdapter).data.single()
        settle()
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cb_complate).performClick()

        // takeIf turns false into null, so the wait lasts until the row is stored as complete.
        assertTrue(awaitValue { rows().single { it.id == meeting.id }.isComplate.takeIf { it } })
        awaitValue { (recycler.adapter as NotesAdapter).data.singleOrNull()?.takeIf { it !== before && it.isComplate } }
        // The bar counts as redrawn once the page shows a new view for the title.
        awaitValue { page.bar("meeting").takeIf { it !== bar } }
    }

    @Test
    fun creatingFromTheToolbarAndFromADayStoresTheSchedule() {
        openMonth()
        month.requireView().findViewById<View>(R.id.iv_monthview_task).performClick()
        create("toolbar")
        // The toast text is compared exactly as the app shows it.
        assertEquals("创建成功", awaitValue { ShadowToast.getTextOfLatestToast() })

        val dialog = openDay(day(12)).first
        dialog.requireView().findViewById<View>(R.id.ivNewDialog).performClick()
        create("day")
        // Expects queryScheduleAll to give the rows in insertion order.
        assertEquals(listOf("toolbar", "day"), rows().map { it.scheduleTitle })
        assertEquals(DateUtils.startOfDay(day(12)), DateUtils.startOfDay(rows().last().startDayTime!!))
    }

    @Test
    fun closingTheDayDialogEndsItsPages() {
        openMonth()
        val (dialog, list) = openDay(day(10))
        dialog.dismiss()
        settle()
        // Dismissing the dialog must unregister its day page from EventBus.
        assertFalse(EventBus.getDefault().isRegistered(list))
        assertTrue(activity.supportFragmentManager.fragments.none { it is DayDetailFragment })
    }

    @Test
    fun recreatingWithADayOpenShowsTheMonthAgainAndClosesTheDay() {
        openMonth()
        openDay(day(10))
        recreate()
        val now = Calendar.getInstance()
        assertEquals("${now.get(Calendar.YEAR)}.${now.get(Calendar.MONTH) + 1}", title())
        assertEquals(DateUtils.startOfDay(day(1)), page().dateList.first { it.inMonth }.dayTime())
        // No dialog may stay showing after the activity is rebuilt.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    fun aPickedDateShowsItsMonthWithLunarDays() {
        openMonth()
        month.requireView().findViewById<View>(R.id.ll_choose_date).performClick()
        // Sets the picker's wheels directly; the selection only takes effect when its confirm
        // button is clicked.
        month.pvTime.setDate(Calendar.getInstance().apply { set(2024, Calendar.MARCH, 9) })
        // The confirm button is found by its label among every TextView of the latest dialog.
        ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).texts().first { it.text == "确定" }.performClick()
        settle()

        assertEquals("2024.3", title())
        val page = page()
        val march = { d: Int -> Calendar.getInstance().apply { set(2024, Calendar.MARCH, d) }.timeInMillis }
        // Compares the lunar labels of 9 and 10 March 2024 with the exact strings the cells show.
        assertEquals(listOf("廿九", "二月"), listOf(9, 10).map { page.label(march(it)) })
        page.cell(march(9)).performClick()
        val dialog = page.childFragmentManager.shown<MonthViewDayDetailDialog>().requireView()
        // The header formats the date as a two-digit month and day followed by the weekday.
        assertEquals("03月09日 周六", dialog.findViewById<TextView>(R.id.tDate).text)
        assertEquals("正月廿九农历", dialog.findViewById<TextView>(R.id.lunarDate).text)
    }
}
