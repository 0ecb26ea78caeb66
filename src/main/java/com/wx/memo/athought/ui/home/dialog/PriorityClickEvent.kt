/*
 * Handles a click on the priority control of BottomScheduleCreateDialog by opening a
 * SelectorPriorityDialog, which is created once and then kept on the parent dialog. The picked
 * priority and its label are written into the parent's ZSScheduleDaoBean and shown as an icon, so
 * the bean must be non-null when this runs.
 */
package com.wx.memo.athought.ui.home.dialog

import android.widget.ImageView
import com.wx.memo.athought.R
import com.wx.memo.athought.utils.RxUtils

class PriorityClickEvent(val dialog: BottomScheduleCreateDialog) : RxUtils.OnEvent {
  override fun onEventClick() {
    dialog.retoreView()
    dialog.showSoft(0)
    if (dialog.selectorPriorityDialog == null) {
      dialog.selectorPriorityDialog = SelectorPriorityDialog(dialog.mContext)
    }
    val priorityDialog = dialog.selectorPriorityDialog!!
    priorityDialog.setDismissListener(PriorityDismissListener(this))
    priorityDialog.setSelectorPriorityListener(object : SelectorPriorityDialog.SelectorPriorityListener {
      override fun getPriority(priorityContent: String, priority: Int) {
        dialog.ZSScheduleDaoBean!!.priorityleve = priority
        dialog.ZSScheduleDaoBean!!.priorityContent = priorityContent
        // Levels 0 to 3 map to the less, urgent, medium and more icons; any other value is still
        // stored but leaves the icon unchanged.
        when (priority) {
          0 -> {
            dialog.requireView().findViewById<ImageView>(R.id.iv_priority)
                .setImageResource(R.mipmap.event_level_less_icon)
          }

          1 -> {
            dialog.requireView().findViewById<ImageView>(R.id.iv_priority)
                .setImageResource(R.mipmap.event_level_urgent_icon)

          }

          2 -> {
            dialog.requireView().findViewById<ImageView>(R.id.iv_priority)
                .setImageResource(R.mipmap.event_level_medium_icon)

          }

          3 -> {
            dialog.requireView().findViewById<ImageView>(R.id.iv_priority)
                .setImageResource(R.mipmap.event_level_more_icon)

          }
        }
      }
    })
    priorityDialog.showNow(
      dialog.getChildFragmentManager(),
      "selectorPriorityDialog"
    )
    // This runs after showNow, which shows the dialog synchronously, so updateLeve reaches a
    // dialog that is already shown and gets the bean's current level.
    priorityDialog.updateLeve(dialog.ZSScheduleDaoBean!!.priorityleve)
  }

}
