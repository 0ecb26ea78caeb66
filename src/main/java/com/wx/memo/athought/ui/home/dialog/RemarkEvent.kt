/*
 * Opens a reused text-edit dialog for the schedule remark. Whatever text it returns is shown in
 * tv_remark and stored on the schedule bean.
 */
package com.wx.memo.athought.ui.home.dialog

import android.view.View
import android.widget.TextView
import com.wx.memo.athought.R
import com.wx.memo.athought.utils.RxUtils

class RemarkEvent(private val dialog: BottomScheduleCreateDialog) : RxUtils.OnEvent {
    override fun onEventClick() {
        if (dialog.editDialog == null) {
            dialog.editDialog = EditDialog(dialog.mContext)
        }
        // The listener is replaced on each click, so only the latest one receives the remark. The
        // schedule bean must be non-null by then.
        dialog.editDialog!!.setRemarkListener(object : EditDialog.RemarkListener {
            override fun getRemark(remark: String) {
                (dialog.view!!
                    .findViewById<View?>(R.id.tv_remark) as TextView).text = remark
                dialog.ZSScheduleDaoBean!!.remark = remark
            }
        })
        dialog.editDialog!!.showDialog(dialog.childFragmentManager)
    }
}
