/*
 * Saves the picked remind type onto the schedule, plus the hour and minute where they apply, then
 * refreshes the activity's remind display.
 */
package com.wx.memo.athought.ui.home

import com.wx.memo.athought.ui.home.dialog.SelectorRemindTimeDialog

class RemindTimeListener(private val mActivity: EditNoteActivity) :
    SelectorRemindTimeDialog.SelectorRemindTimeListener {
    override fun remindTime(remindContent: String, remindType: Int, remindHourTime: String?, remindMineTime: String?) {
        mActivity.scheduleDaoBean!!.remindType = remindType

        // Only remind types below 7 carry an hour and minute
        if (remindType < 7) {
            // For types 7 and above, the hour and minute stored earlier stay as they were.
            mActivity.scheduleDaoBean!!.remindHourTime = remindHourTime
            mActivity.scheduleDaoBean!!.remindMineTime = remindMineTime
        }
        mActivity.updateRemind()
    }

}
