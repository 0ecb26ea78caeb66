/*
 * Calls showSoft(1) on the owning event's schedule dialog when the priority picker closes.
 */
package com.wx.memo.athought.ui.home.dialog

class PriorityDismissListener(private val owner: PriorityClickEvent) :
    SelectorPriorityDialog.DismissListener {
    override fun onDismiss() {
        owner.dialog.showSoft(1)
    }
}
