package com.wx.memo.athought.bean

/**
 * EventBus message about schedules, e.g. "update_schedule" after one is saved so the lists reload.
 */
class ScheduleMsg(val message: String) {
    companion object {
        fun getInstance(message: String) = ScheduleMsg(message)
    }
}
