/*
 * Sets defaults for dialogs built on BaseDialogFragment: not cancelable, full width, centered, no
 * title, no offset, no enter or exit animation, and a dim amount not forced to zero. Subclasses
 * override only what differs.
 */
package com.wx.memo.athought.ui.home.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View

import com.wx.memo.athought.ui.base.BaseDialogFragment

open class YNCommonDialog : BaseDialogFragment() {
    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
    }

    override fun isCancelable(): Boolean {
        return false
    }

    override fun setWidthScale(): Float {
        return 1f
    }

    override fun dismissDialog() {
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    /**
     * Returns no layout resource; subclasses such as SelectorScheduleTimeDialog return their own.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun hasTitle(): Boolean {
        return false
    }


    override fun getX(): Int {
        return 0
    }

    override fun getY(): Int {
        return 0
    }

    override fun animIn(): Int {
        return 0
    }

    override fun animOut(): Int {
        return 0
    }

    override fun dimAmountIsZero(): Boolean {
        return false
    }
}
