/*
 * Opens a project-label picker and writes the chosen colour back into the schedule. The chosen
 * index sets the background drawable's level and stores the matching ColorUtils.colorKeys value in
 * the bean. The picker is created once and reused, and its listener is replaced on each click.
 */
package com.wx.memo.athought.ui.home.dialog

import android.view.View
import android.widget.ImageView
import com.wx.memo.athought.R
import com.wx.memo.athought.utils.ColorUtils
import com.wx.memo.athought.utils.RxUtils

class ProjectLabelEvent(private val dialog: BottomScheduleCreateDialog) : RxUtils.OnEvent {
    override fun onEventClick() {
        if (dialog.newCreatProjectDialog == null) {
            dialog.newCreatProjectDialog = NewCreatProjectDialog(dialog.mContext, 2)
        }
        dialog.newCreatProjectDialog!!.setNewProjectListener(object :
            NewCreatProjectDialog.NewProjectListener {
            override fun comfrimProjectLabel(type: Int, index: Int, projectName: String) {
                val ivProjectBg = dialog.view!!
                    .findViewById<View?>(R.id.iv_month_bg) as ImageView
                // The same index sets the drawable level and picks from ColorUtils.colorKeys, so index
                // must be within c.
                ivProjectBg.drawable.level = index
                // This store requires a non-null schedule bean. Otherwise the listener throws.
                dialog.ZSScheduleDaoBean!!.monthViewBackground = ColorUtils.colorKeys[index]
            }
        })
        // showNow attaches the fragment synchronously, so updateSelector runs on a shown picker.
        // Reversing these two calls would update it before it is attached.
        dialog.newCreatProjectDialog!!.showNow(dialog.childFragmentManager, "newCreatProjectDialog")
        // Preselects the stored colour key. It throws if the bean or its monthViewBackground is
        // null.
        dialog.newCreatProjectDialog!!.updateSelector(dialog.ZSScheduleDaoBean!!.monthViewBackground!!)
    }
}
