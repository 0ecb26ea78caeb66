package com.wx.memo.athought.bean

/**
 * What the date dialog hands back: the range, all-day, reminder and repeat. A time of 0 is unset.
 */
class ScheduleTimeBean {
    var startDayTime: Long? = 0L
    var endDayTime: Long? = 0L
    var isAllDay: Boolean = true
    var remindType: Int? = 0
    var remindHourTime: String? = null
    var remindMineTime: String? = null
    var repeatType: Int? = 0
    var repeatContent: String? = "无"
}
