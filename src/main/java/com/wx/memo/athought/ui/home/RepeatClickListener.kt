/*
 * Shows the repeat selector with a fresh RepeatTimeListener, reusing one dialog kept on the
 * activity and creating it the first time.
 */
package com.wx.memo.athought.ui.home

import com.wx.memo.athought.ui.home.dialog.SelectorRepeatTimeDialog
import com.wx.memo.athought.utils.RxUtils

class RepeatClickListener(private val mActivity: EditNoteActivity) : RxUtils.OnEvent {

    override fun onEventClick() {
        if (mActivity.selectorRepeatTimeDialog == null) {
            mActivity.selectorRepeatTimeDialog = SelectorRepeatTimeDialog(mActivity)
        }
        mActivity.selectorRepeatTimeDialog!!.setSelectorRepeatTimeListener(
            RepeatTimeListener(mActivity)
        )

        mActivity.selectorRepeatTimeDialog!!.showNow(
            mActivity.supportFragmentManager,
            "selectorRepeatTimeDialog"
        )
        // This must follow showNow, which attaches the dialog at once; repeatType must be non-null
        // or the `!!` throws.
        mActivity.selectorRepeatTimeDialog!!.updateRepeat(mActivity.scheduleDaoBean!!.repeatType!!)
    }

}
