/*
 * Handles the back action of the schedule-create dialog. With no schedule bean, or with an empty
 * title, no child tasks and at most one image entry, it hides input via showSoft(0) and dismisses.
 * Otherwise it asks for confirmation first.
 */
package com.wx.memo.athought.ui.home.dialog

import android.view.View
import android.widget.EditText
import com.wx.memo.athought.R
import com.wx.memo.athought.utils.RxUtils

class BackClickEvent(private val dialog: BottomScheduleCreateDialog) : RxUtils.OnEvent {
    override fun onEventClick() {
        if (dialog.ZSScheduleDaoBean != null) {
            if (dialog.ZSScheduleDaoBean != null) {
                //输入框为空 而且没有任何字段
                val etTitle = dialog.view!!
                    .findViewById<View?>(R.id.et_title) as EditText
                val title = etTitle.text.toString().trim()
                // The edit counts as empty only if all three checks pass. A one-entry image list
                // passes the same way a null list does.
                if (title.isEmpty()
                    && (dialog.childTasks == null || dialog.childTasks!!.size == 0)
                    && (dialog.images == null || dialog.images!!.size == 1)
                ) {
                    dialog.showSoft(0)
                    dialog.dismiss()
                    return
                }
            }
            // The tip dialog is built once and then reused. Its confirm listener is replaced on
            // each back press.
            if (dialog.commonTipDialog == null) {
                dialog.commonTipDialog = CommonTipDialog(
                    dialog.mContext, "", "当前编辑的内容还未保存，退出后将清空内容，是否提出？"
                )
            }
            // Only confirming closes the editor. If the user dismisses the tip another way, the
            // unsaved input stays.
            dialog.commonTipDialog!!.setConfirmListen(object : CommonTipDialog.OnClickListen {
                override fun onClickConfrim() {
                    dialog.showSoft(0)
                    dialog.dismiss()
                }
            })
            dialog.commonTipDialog!!.show()
        } else {
            dialog.showSoft(0)
            dialog.dismiss()
        }
    }
}
