/*
 * Takes the repeat choice from SelectorRepeatTimeDialog, stores its type and label on the
 * activity's schedule bean, then asks the activity to refresh.
 */
package com.wx.memo.athought.ui.home

import com.wx.memo.athought.ui.home.dialog.SelectorRepeatTimeDialog

class RepeatTimeListener(private val mActivity: EditNoteActivity) :
    SelectorRepeatTimeDialog.SelectorRepeatTimeListener {
    /**
     * scheduleDaoBean must be non-null by the time the dialog reports, or the assertion throws.
     */
    override fun repeatTime(repeatContent: String, repeatType: Int) {
        mActivity.scheduleDaoBean!!.repeatType = repeatType
        mActivity.scheduleDaoBean!!.repeatContent = repeatContent
        // Refreshed after both fields are set.
        mActivity.updateRepeat()
    }

}
