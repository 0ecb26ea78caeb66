/*
 * Passes the project chosen when the selector dialog closes, possibly null, straight to the
 * activity's confirmProject.
 */
package com.wx.memo.athought.ui.home

import com.wx.memo.athought.bean.ProjectListBean
import com.wx.memo.athought.ui.home.dialog.SelecotProjectDialog

class ProjectDismissListener(private val mActivity: EditNoteActivity) :
    SelecotProjectDialog.DismissListener {
    override fun onDismiss(projectListBean: ProjectListBean?) {
        mActivity.confirmProject(projectListBean)
    }
}
