package com.wx.memo.athought.ui.monthview

import android.util.Range

/**
 * One schedule as a bar on the month grid: its days, title and month-view colour key.
 */
class ScheduleSpan(val id: Long) {
    var startTime: Long? = null
    var endTime: Long? = null
    var timeSection: Range<Long>? = null
    var title: String? = null
    var background: String? = null
}
