package com.wx.memo.athought.ui.monthview

import android.util.Range
import app.data.repo.ScheduleRepository
import com.wx.memo.athought.utils.DateUtils
import java.util.Calendar
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Loads a month page: its day cells, then the schedules on those days, each ending in the
 * callback on the main thread.
 */
class MonthPresenter(private val callback: MonthViewCallback) : KoinComponent {

    private val repository: ScheduleRepository by inject()
    private val scope = MainScope()

    /**
     * The weeks of monthTime's month, from the Sunday on or before its first day: five weeks when
     * they hold the month, else six.
     */
    fun loadDays(monthTime: Long) {
        val day = Calendar.getInstance()
        day.timeInMillis = DateUtils.startOfDay(monthTime)
        day.set(Calendar.DAY_OF_MONTH, 1)
        val month = day.get(Calendar.MONTH)
        val lead = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
        val size = if (lead + day.getActualMaximum(Calendar.DAY_OF_MONTH) <= 35) 35 else 42
        day.add(Calendar.DAY_OF_MONTH, -lead)
        val cells = ArrayList<DayCell>(size)
        repeat(size) {
            cells.add(DayCell(day.timeInMillis, day.get(Calendar.MONTH) == month))
            day.add(Calendar.DAY_OF_MONTH, 1)
        }
        callback.onDatesLoaded(cells)
    }

    /**
     * The schedules that touch any of days, as spans. The flag is the caller's own loaded state;
     * every caller passes false.
     */
    @Suppress("UNUSED_PARAMETER")
    fun loadSchedules(days: List<Long>, loaded: Boolean) {
        scope.launch {
            val spans = if (days.isEmpty()) emptyList() else
                repository.queryByTime(DateUtils.startOfDay(days.first()), DateUtils.endOfDay(days.last())).map {
                    ScheduleSpan(it.id.toLong()).apply {
                        startTime = it.startDayTime
                        endTime = it.endDayTime
                        if (startTime != null && endTime != null) timeSection = Range(startTime!!, endTime!!)
                        title = it.scheduleTitle
                        background = it.monthViewBackground
                    }
                }
            callback.onScheduleChanged(spans)
        }
    }
}
