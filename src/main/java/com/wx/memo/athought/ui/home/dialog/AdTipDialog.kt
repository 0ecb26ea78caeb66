/*
 * Tip dialog on the dialog_ad_tip layout, 80% of the width and without enter or exit animations.
 * The listener given to setSureListener learns which button was pressed.
 */
package com.wx.memo.athought.ui.home.dialog

import android.content.Context
import android.widget.TextView
import com.wx.memo.athought.R
import com.wx.memo.athought.ui.base.BaseDialogKJ

/**
 * Asks, before a save, whether to watch a video first: confirm calls onClick, cancel onCancle;
 * both close the tip.
 */
class AdTipDialog(context: Context) : BaseDialogKJ(context) {

    private var linstener: Linstener? = null

    override val contentViewId: Int
        get() = R.layout.dialog_ad_tip

    fun setSureListener(linstener: Linstener) {
        this.linstener = linstener
    }

    override fun init() {
        // dismiss runs before the callback, so the listener sees the tip already closed and can
        // open something else. With no listener set, both buttons only close the tip.
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            linstener?.onClick()
        }
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            dismiss()
            linstener?.onCancle()
        }
    }

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): Any? = null

    override fun setExitAnim(): Any? = null

    interface Linstener {
        fun onClick()
        fun onCancle()
    }
}
