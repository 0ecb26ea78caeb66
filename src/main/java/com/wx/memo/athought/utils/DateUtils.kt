package com.wx.memo.athought.utils

import com.nlf.calendar.Solar
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 作用：日期的格式和计算
 */
object DateUtils {

    private const val DAY = 24 * 60 * 60 * 1000L

    /** e.g. "03-05 09:30" */
    fun getDateToString(time: Long): String = SimpleDateFormat("MM-dd HH:mm").format(Date(time))

    /**
     * Days from the day of time to today: 0 today, 2 for the day before yesterday, negative for a
     * day to come.
     */
    fun getOverDate(time: Long): Int = (dayNumber(System.currentTimeMillis()) - dayNumber(time)).toInt()

    /** The weekday of time, e.g. "周三" (so "每" + it reads "每周三"). */
    fun getWeek(time: Long): String {
        val c = Calendar.getInstance()
        c.timeInMillis = time
        return "周" + "日一二三四五六"[c.get(Calendar.DAY_OF_WEEK) - 1]
    }

    /** Whether the two times fall on different days. */
    fun isNotDay(time: Long, other: Long): Boolean = dayNumber(time) != dayNumber(other)

    /** The start (00:00:00.000) of the day time falls on. */
    fun startOfDay(time: Long): Long = calendar(time).apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /** The end (23:59:59.999) of the day time falls on. */
    fun endOfDay(time: Long): Long = calendar(startOfDay(time)).apply { add(Calendar.DAY_OF_MONTH, 1) }.timeInMillis - 1

    fun getYear(time: Long): Int = calendar(time).get(Calendar.YEAR)

    /** 1 for January. */
    fun getMonth(time: Long): Int = calendar(time).get(Calendar.MONTH) + 1

    fun getDay(time: Long): Int = calendar(time).get(Calendar.DAY_OF_MONTH)

    /** 1 for Sunday to 7 for Saturday. */
    fun getDayOfWeek(time: Long): Int = calendar(time).get(Calendar.DAY_OF_WEEK)

    /** "3" gives "03"; two digits stay. */
    fun padTwoDigits(s: String): String = s.padStart(2, '0')

    fun parseTime(time: String, pattern: String): Long = SimpleDateFormat(pattern).parse(time)!!.time

    /** Calendar days from the day of start to the day of end: 0 on the same day, negative before. */
    fun standarDay(start: Date, end: Date): Int = (dayNumber(end.time) - dayNumber(start.time)).toInt()

    fun sameDay(a: Date, b: Date): Boolean = dayNumber(a.time) == dayNumber(b.time)

    /** The lunar date of a day of the year, e.g. 2024, 3, 9 gives "正月廿九". */
    fun getOldCalendar(year: Int, month: Int, day: Int): String {
        val lunar = Solar.fromYmd(year, month, day).lunar
        return lunar.monthInChinese + "月" + lunar.dayInChinese
    }

    private fun calendar(time: Long): Calendar = Calendar.getInstance().apply { timeInMillis = time }

    /** Days since 1970-01-01 of the local day time falls on. */
    private fun dayNumber(time: Long): Long {
        val c = Calendar.getInstance()
        c.timeInMillis = time
        return Math.floorDiv(time + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET), DAY)
    }
}
