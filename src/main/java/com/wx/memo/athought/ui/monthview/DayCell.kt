package com.wx.memo.athought.ui.monthview

import com.nlf.calendar.Solar
import com.wx.memo.athought.utils.DateUtils

/**
 * One day of a month page. time is the start of that day; inMonth tells the page's own days from
 * the leading and trailing days of the months around it. The page records where it drew the cell.
 */
class DayCell(private val time: Long, val inMonth: Boolean) {
    private var leftPointx = 0f
    private var rightPointx = 0f
    private var pointTopy = 0f
    private var pointBottomy = 0f

    fun dayTime(): Long = time

    fun startOfDay(): Long = DateUtils.startOfDay(time)

    fun isThisMonth(): Boolean = inMonth

    fun isToday(): Boolean = startOfDay() == DateUtils.startOfDay(System.currentTimeMillis())

    /** The lunar day ("初九", "廿九"), or on its first day the lunar month ("正月", "闰二月"). */
    fun lunarText(): String {
        val lunar = Solar.fromYmd(DateUtils.getYear(time), DateUtils.getMonth(time), DateUtils.getDay(time)).lunar
        return if (lunar.day == 1) lunar.monthInChinese + "月" else lunar.dayInChinese
    }

    fun setLeftPointx(x: Float) {
        leftPointx = x
    }

    fun setRightPointx(x: Float) {
        rightPointx = x
    }

    fun setPointTopy(y: Float) {
        pointTopy = y
    }

    fun setPointBottomy(y: Float) {
        pointBottomy = y
    }
}
