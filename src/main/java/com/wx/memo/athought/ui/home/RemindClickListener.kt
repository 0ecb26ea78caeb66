/*
 * Shows the remind-time selector for the schedule, reusing a dialog kept on the activity and
 * creating it on first use.
 */
package com.wx.memo.athought.ui.home

import com.wx.memo.athought.ui.home.dialog.SelectorRemindTimeDialog
import com.wx.memo.athought.utils.RxUtils

class RemindClickListener(private val mActivity: EditNoteActivity) : RxUtils.OnEvent {

    override fun onEventClick() {
        if (mActivity.selectorRemindTimeDialog == null) {
            mActivity.selectorRemindTimeDialog = SelectorRemindTimeDialog(mActivity)
        }
        mActivity.selectorRemindTimeDialog!!.setSelectorRemindTimeListener(
            RemindTimeListener(mActivity)
        )
        mActivity.selectorRemindTimeDialog!!.showNow(
            mActivity.supportFragmentManager,
            "selectorRemindTimeDialog"
        )
        // This runs after showNow, which adds the dialog at once, so the dialog can take the
        // schedule's all-day flag, hour, minute and remindType; remindType must be non-null.
        mActivity.selectorRemindTimeDialog!!.updateRemindType(
            mActivity.scheduleDaoBean!!.isAllDay,
            mActivity.scheduleDaoBean!!.remindHourTime,
            mActivity.scheduleDaoBean!!.remindMineTime,
            mActivity.scheduleDaoBean!!.remindType!!
        )
    }

}
