package com.wx.memo.athought.ui.monthview

/**
 * What MonthPresenter reports back to a month page.
 */
interface MonthViewCallback {
    /** The page's day cells, Sunday first: 35 (five weeks) or 42 (six weeks). */
    fun onDatesLoaded(dates: List<DayCell>?)

    /** The schedules that touch those days, one span each. */
    fun onScheduleChanged(data: List<ScheduleSpan>)
}
