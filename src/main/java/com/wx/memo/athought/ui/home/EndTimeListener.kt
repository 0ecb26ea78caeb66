/*
 * Writes a confirmed date selection back into the activity's schedule, then refreshes both time
 * displays.
 */
package com.wx.memo.athought.ui.home

import com.wx.memo.athought.bean.ScheduleTimeBean
import com.wx.memo.athought.ui.home.dialog.SelectorDateDialog

class EndTimeListener(private val mActivity: EditNoteActivity) :
    SelectorDateDialog.SelectorTimeListener {
    override fun confirmTime(scheduleTimeBean: ScheduleTimeBean) {
        // This check runs before the copy below overwrites isAllDay, so switching between all-day
        // and timed calls retoreRemindDate.
        if (mActivity.scheduleDaoBean!!.isAllDay != scheduleTimeBean.isAllDay) {
            mActivity.retoreRemindDate()
        }
        mActivity.scheduleDaoBean!!.startDayTime = scheduleTimeBean.startDayTime
        mActivity.scheduleDaoBean!!.endDayTime = scheduleTimeBean.endDayTime
        mActivity.scheduleDaoBean!!.isAllDay = scheduleTimeBean.isAllDay
        mActivity.updateStartTime()
        mActivity.updateEndTime()
    }

}
