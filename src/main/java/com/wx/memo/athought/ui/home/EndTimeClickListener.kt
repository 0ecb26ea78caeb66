/*
 * Opens a date selector filled from the activity's current schedule and sends the confirmed choice
 * to EndTimeListener.
 */
package com.wx.memo.athought.ui.home

import com.wx.memo.athought.ui.home.dialog.SelectorDateDialog
import com.wx.memo.athought.utils.RxUtils

class EndTimeClickListener(private val mActivity: EditNoteActivity) : RxUtils.OnEvent {

    override fun onEventClick() {
        // Needs scheduleDaoBean and its start and end times to be non-null, or the `!!` throws.
        val dialog = SelectorDateDialog(
            mActivity,
            2, false, mActivity.scheduleDaoBean!!.startDayTime!!,
            mActivity.scheduleDaoBean!!.endDayTime!!, mActivity.scheduleDaoBean!!.isAllDay
        )

        dialog.setSelectorTimeListener(EndTimeListener(mActivity))
        dialog.showDialog(mActivity.supportFragmentManager)
    }

}
