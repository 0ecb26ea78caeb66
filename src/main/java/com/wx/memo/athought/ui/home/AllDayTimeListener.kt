/*
 * Writes a confirmed start, end and all-day choice back onto the activity's bean, then refreshes
 * the start and end labels.
 */
package com.wx.memo.athought.ui.home

import com.wx.memo.athought.bean.ScheduleTimeBean
import com.wx.memo.athought.ui.home.dialog.SelectorDateDialog

class AllDayTimeListener(
    private val clickListener: AllDayClickListener
) : SelectorDateDialog.SelectorTimeListener {
    override fun confirmTime(scheduleTimeBean: ScheduleTimeBean) {

        // This check must run before the assignments below, because once isAllDay is overwritten
        // the change can no longer be seen. As a result, retoreRemindDate runs only when the flag
        // actually flips.
        if (clickListener.activity.scheduleDaoBean!!.isAllDay != scheduleTimeBean.isAllDay) {
            clickListener.activity.retoreRemindDate()
        }

        clickListener.activity.scheduleDaoBean!!.startDayTime = scheduleTimeBean.startDayTime
        clickListener.activity.scheduleDaoBean!!.endDayTime = scheduleTimeBean.endDayTime
        clickListener.activity.scheduleDaoBean!!.isAllDay = scheduleTimeBean.isAllDay

        clickListener.activity.updateStartTime()
        clickListener.activity.updateEndTime()
    }
}
