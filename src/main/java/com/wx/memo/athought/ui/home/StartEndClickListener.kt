/*
 * Opens a date selector holding the bean's full set of time, remind and repeat values. The
 * confirmed result goes to StartEndTimeListener, which copies it back.
 */
package com.wx.memo.athought.ui.home

import com.wx.memo.athought.ui.home.dialog.SelectorDateDialog
import com.wx.memo.athought.utils.RxUtils

class StartEndClickListener(
    val activity: EditNoteActivity
) : RxUtils.OnEvent {
    override fun onEventClick() {
        activity.scheduleDaoBean!!.apply {
            // Each value read with !! throws NullPointerException if it is unset when clicked, and
            // the click then opens no dialog. repeatContent is passed through without that check.
            val startDayTime = this.startDayTime!!
            val endDayTime = this.endDayTime!!
            val allDay = this.isAllDay
            val remindType = this.remindType!!
            val remindHourTime = this.remindHourTime!!
            val remindMineTime = this.remindMineTime!!
            val repeatType = this.repeatType!!
            val repeatContent = this.repeatContent

            val selectorDateDialog = SelectorDateDialog(
                activity,
                3,
                false,
                startDayTime,
                endDayTime,
                allDay,
                remindType,
                remindHourTime,
                remindMineTime,
                repeatType,
                repeatContent
            )

            selectorDateDialog.setSelectorTimeListener(StartEndTimeListener(this@StartEndClickListener))
            // The fragment manager comes from the activity, since inside apply this refers to the
            // bean.
            selectorDateDialog.showDialog(activity.supportFragmentManager)

        }
    }
}
