/*
 * Stores the chosen priority's position and label on the activity's schedule, then has the
 * activity redraw the priority.
 */
package com.wx.memo.athought.ui.home

import com.wx.memo.athought.ui.home.dialog.SelectorPriorityDialog

class PriorityListener(private val mActivity: EditNoteActivity) :
    SelectorPriorityDialog.SelectorPriorityListener {
    override fun getPriority(priorityContent: String, position: Int) {
        mActivity.scheduleDaoBean!!.priorityleve = position
        mActivity.scheduleDaoBean!!.priorityContent = priorityContent
        mActivity.updatePriority()
    }
}
