/*
 * Account-deletion confirmation on the shared dialog_mine_confirm layout. Only the content text
 * depends on type. Sure reports through OnClickListen and cancel does not, so a missing callback
 * means the user backed out.
 */
package com.wx.memo.athought.ui.mine.dialog

import android.content.Context
import android.widget.TextView
import com.wx.memo.athought.R
import com.wx.memo.athought.ui.base.BaseDialogKJ

/**
 * 作用：注销账号确认, type 0 the first confirmation, type 1 the second and last one.
 */
class DeleteDialog(context: Context, private val type: Int) : BaseDialogKJ(context) {

    private var onClickListen: OnClickListen? = null

    fun setSurekListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    override val contentViewId: Int
        get() = R.layout.dialog_mine_confirm

    override fun init() {
        findViewById<TextView>(R.id.tv_title).setText(R.string.mine_delete_account)
        // Any type other than 0 shows the repeated warning, not only type 1.
        findViewById<TextView>(R.id.tv_content)
            .setText(if (type == 0) R.string.mine_delete_account_tip else R.string.mine_delete_account_tip_again)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        // The dialog closes before onClickAgree runs, so the listener can open the next
        // confirmation at once.
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            onClickListen?.onClickAgree()
        }
    }

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): Any? = null

    override fun setExitAnim(): Any? = null

    interface OnClickListen {
        fun onClickAgree()
    }
}
