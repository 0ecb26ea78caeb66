/*
 * Applies a confirmed selection from the date dialog to the activity's bean, then refreshes the
 * start, end, remind and repeat labels.
 */
package com.wx.memo.athought.ui.home

import com.wx.memo.athought.bean.ScheduleTimeBean
import com.wx.memo.athought.ui.home.dialog.SelectorDateDialog

class StartEndTimeListener(
    private val clickListener: StartEndClickListener
) :
    SelectorDateDialog.SelectorTimeListener {
    /**
     * Copies every time, remind and repeat field onto the activity's scheduleDaoBean, then
     * refreshes their labels.
     */
    override fun confirmTime(scheduleTimeBean: ScheduleTimeBean) {
        // Every field is overwritten with the dialog's value, even when it is unchanged. Unlike
        // AllDayTimeListener, nothing here calls retoreRemindDate when isAllDay changes.
        clickListener.activity.scheduleDaoBean!!.apply {

            this.startDayTime = scheduleTimeBean.startDayTime
            this.endDayTime = scheduleTimeBean.endDayTime
            this.isAllDay = scheduleTimeBean.isAllDay
            this.remindType = scheduleTimeBean.remindType
            this.remindHourTime = scheduleTimeBean.remindHourTime
            this.remindMineTime = scheduleTimeBean.remindMineTime
            this.repeatType = scheduleTimeBean.repeatType
            this.repeatContent = scheduleTimeBean.repeatContent
        }
        // The labels refresh only after all fields are assigned, so each update reads the new
        // values.
        clickListener.activity.updateStartTime()
        clickListener.activity.updateEndTime()
        clickListener.activity.updateRemind()
        clickListener.activity.updateRepeat()
    }
}
