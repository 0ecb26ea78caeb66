/*
 * Opens the project picker on the edit screen. The activity keeps a single SelecotProjectDialog,
 * and each click attaches a ProjectDismissListener before showing it. The chosen project returns
 * through confirmProject when the dialog is dismissed.
 */
package com.wx.memo.athought.ui.home

import com.wx.memo.athought.ui.home.dialog.SelecotProjectDialog
import com.wx.memo.athought.utils.RxUtils

class ProjectClickListener(private val mActivity: EditNoteActivity) : RxUtils.OnEvent {

    override fun onEventClick() {
        if (mActivity.selecotProjectDialog == null) {
            // Built once with the current project; later opens refresh the selection through
            // updateProject instead of rebuilding.
            mActivity.selecotProjectDialog = SelecotProjectDialog(
                mActivity, mActivity.projectListBean
            )
        }
        // The dismiss listener, not a pick callback, carries the selection back. The selection may
        // be null.
        mActivity.selecotProjectDialog!!.setDismissListener(ProjectDismissListener(mActivity))
        mActivity.selecotProjectDialog!!.showNow(
            mActivity.supportFragmentManager,
            "selecotProjectDialog"
        )
        mActivity.selecotProjectDialog!!.updateProject(mActivity.projectListBean)
    }

}
