/*
 * Opens the priority picker on the edit screen. The activity keeps a single
 * SelectorPriorityDialog, and each click attaches a new PriorityListener, shows the dialog
 * synchronously, then loads the bean's current level into it. The chosen level comes back through
 * PriorityListener.
 */
package com.wx.memo.athought.ui.home

import com.wx.memo.athought.ui.home.dialog.SelectorPriorityDialog
import com.wx.memo.athought.utils.RxUtils

class PriorityClickListener(private val mActivity: EditNoteActivity) : RxUtils.OnEvent {

    override fun onEventClick() {
        if (mActivity.selectorPriorityDialog == null) {
            // Built once with the current level; later opens refresh it through updateLeve after
            // showNow.
            mActivity.selectorPriorityDialog =
                SelectorPriorityDialog(mActivity, mActivity.scheduleDaoBean!!.priorityleve)
        }
        // The listener is replaced on each click, so the choice always goes to this activity's
        // bean.
        mActivity.selectorPriorityDialog!!.setSelectorPriorityListener(PriorityListener(mActivity))
        mActivity.selectorPriorityDialog!!.showNow(
            mActivity.supportFragmentManager,
            "selectorPriorityDialog"
        )
        mActivity.selectorPriorityDialog!!.updateLeve(mActivity.scheduleDaoBean!!.priorityleve)
    }

}
