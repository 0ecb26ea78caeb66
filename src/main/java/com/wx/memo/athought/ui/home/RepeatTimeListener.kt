package com.wx.memo.athought.ui.home

import com.wx.memo.athought.ui.home.dialog.SelectorRepeatTimeDialog

class RepeatTimeListener(private val mActivity: EditNoteActivity) :
    SelectorRepeatTimeDialog.SelectorRepeatTimeListener {
    override fun repeatTime(repeatContent: String, isAllDay: Int) {
        // The isAllDay argument holds the chosen repeat type.
        mActivity.scheduleDaoBean!!.repeatType = isAllDay
        mActivity.scheduleDaoBean!!.repeatContent = repeatContent
        // Refreshed after both fields are set.
        mActivity.updateRepeat()
    }

}
