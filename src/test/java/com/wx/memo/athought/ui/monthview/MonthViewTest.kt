package com.wx.memo.athought.ui.monthview

import android.widget.RelativeLayout
import com.wx.memo.athought.utils.DateUtils
import com.wx.memo.athought.utils.TypedValueUtils
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MonthViewTest : MonthHost() {

    @Test
    fun aStoredScheduleIsABarOverItsDaysInItsWeek() {
        // Sunday to Tuesday of the week of the 15th, and a later schedule on the next Sunday.
        val sunday = Calendar.getInstance().apply {
            timeInMillis = day(15)
            add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - get(Calendar.DAY_OF_WEEK))
        }.timeInMillis
        stored("trip", sunday, sunday + 2 * 86_400_000L)
        stored("later", sunday + 7 * 86_400_000L)

        openMonth()
        val page = page()
        val trip = page.bar("trip")
        val row = page.rowLayouts.indexOfFirst { it === trip.parent }
        assertEquals(page.dateList.indexOfFirst { it.dayTime() == DateUtils.d1(sunday) } / 7, row)
        assertTrue(trip.x < page.cellWidth)
        assertTrue(trip.layoutParams.width > 2 * page.cellWidth && trip.layoutParams.width <= 3 * page.cellWidth)
        // In the week's first lane: the later schedule takes no room in this week.
        assertEquals(TypedValueUtils.getInt(activity, 35).toFloat(), trip.y)
        assertEquals(page.cellHeight.toInt(), (page.rowLayouts[row].layoutParams).height)
        assertEquals(row + 1, page.rowLayouts.indexOfFirst { it === page.bar("later").parent })
    }
}
