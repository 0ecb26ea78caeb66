/*
 * Shows the permissions tip at 0.8 width scale with no enter or exit animation. The setting button
 * calls the listener's sure(), if a listener is set, and then dismisses; cancel only dismisses.
 */
package com.wx.memo.athought.ui.home.dialog

import android.content.Context
import android.view.View
import android.widget.TextView

import com.wx.memo.athought.R
import com.wx.memo.athought.ui.base.BaseDialogKJ

class ZmPermissionsTipDialogZm(context: Context) : BaseDialogKJ(context) {
    override val contentViewId = R.layout.dialog_permissions_tip
    var tcontext: Context? = context
    var listener: OnSelectQuitListener? = null
    override fun init() {
        findViewById<TextView>(R.id.bt_setting).setOnClickListener(View.OnClickListener {
            if (listener != null) {
                listener?.sure()
            }
            dismiss()
        })
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            dismiss()
        }
    }

    /**
     * A null argument clears the listener, after which the setting button only dismisses.
     */
    fun setOnSelectButtonListener(listener: OnSelectQuitListener?) {
        this.listener = listener
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim(): Void? {
        return null
    }

    override fun setExitAnim(): Void? {
        return null
    }

    interface OnSelectQuitListener {
        fun sure()
    }



}
