package com.wx.memo.athought.utils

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

    /** Days since 1970-01-01 of the local day time falls on. */
    private fun dayNumber(time: Long): Long {
        val c = Calendar.getInstance()
        c.timeInMillis = time
        return Math.floorDiv(time + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET), DAY)
    }
}
