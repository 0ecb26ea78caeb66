/*
 * Opens a date selector filled with the bean's start, end and all-day values. The confirmed choice
 * goes to AllDayTimeListener, which writes it back to the bean.
 */
package com.wx.memo.athought.ui.home

import com.wx.memo.athought.ui.home.dialog.SelectorDateDialog
import com.wx.memo.athought.utils.RxUtils

class AllDayClickListener(
    val activity: EditNoteActivity
) :
    RxUtils.OnEvent {
    override fun onEventClick() {
        activity.apply {
            // Each !! throws NullPointerException if the bean or either time is unset when the
            // click arrives.
            val startTime = scheduleDaoBean!!.startDayTime!!
            val endTime = scheduleDaoBean!!.endDayTime!!
            val allDay = scheduleDaoBean!!.isAllDay

            val selectorDateDialog = SelectorDateDialog(
                activity,
                2,
                true,
                startTime,
                endTime,
                allDay
            )

            // Passes this listener so the time listener can reach the activity.
            selectorDateDialog.setSelectorTimeListener(AllDayTimeListener(this@AllDayClickListener))
            selectorDateDialog.showDialog(supportFragmentManager)
        }
    }
}
