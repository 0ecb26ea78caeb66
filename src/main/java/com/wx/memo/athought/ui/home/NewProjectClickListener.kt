/*
 * Creates the activity's cached dialog on first use, attaches a fresh MonthBackgroundListener,
 * shows the dialog and marks the bean's current monthViewBackground.
 */
package com.wx.memo.athought.ui.home

import com.wx.memo.athought.ui.home.dialog.NewCreatProjectDialog
import com.wx.memo.athought.utils.RxUtils

class NewProjectClickListener(
    private val activity: EditNoteActivity,
) : RxUtils.OnEvent{
    override fun onEventClick() {

        // Later clicks reuse the instance stored on the activity.
        if (activity.newCreatProjectDialog == null) {
            activity.newCreatProjectDialog = NewCreatProjectDialog(activity, 2)
        }
        activity.newCreatProjectDialog!!.apply {
            setNewProjectListener(MonthBackgroundListener(this@NewProjectClickListener.activity))
            // showNow commits the fragment transaction immediately, so the dialog is already added
            // when updateSelector runs.
            showNow(this@NewProjectClickListener.activity.supportFragmentManager,"newCreatProjectDialog")
            updateSelector(this@NewProjectClickListener.activity.scheduleDaoBean!!.monthViewBackground!!)
        }

    }

}
