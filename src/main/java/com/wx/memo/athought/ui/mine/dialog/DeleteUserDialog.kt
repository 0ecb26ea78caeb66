/*
 * Revoke-agreement confirmation on the same dialog_mine_confirm layout as DeleteDialog, with fixed
 * title and tip texts. Sure closes the dialog and then calls onClickSure, while cancel only closes
 * it.
 */
package com.wx.memo.athought.ui.mine.dialog

import android.content.Context
import android.widget.TextView
import com.wx.memo.athought.R
import com.wx.memo.athought.ui.base.BaseDialogKJ

/**
 * 作用：撤销协议确认
 */
class DeleteUserDialog(context: Context) : BaseDialogKJ(context) {

    private var onClickListen: OnClickListen? = null

    /**
     * Set this before the dialog is shown. Otherwise sure closes the dialog and nothing is told.
     */
    fun setSureListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    override val contentViewId: Int
        get() = R.layout.dialog_mine_confirm

    override fun init() {
        findViewById<TextView>(R.id.tv_title).setText(R.string.mine_revoke_agreement)
        findViewById<TextView>(R.id.tv_content).setText(R.string.mine_revoke_agreement_tip)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            onClickListen?.onClickSure()
        }
    }

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): Any? = null

    override fun setExitAnim(): Any? = null

    interface OnClickListen {
        fun onClickSure()
    }
}
