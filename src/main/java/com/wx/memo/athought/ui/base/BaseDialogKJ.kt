/*
 * Gives dialogs one setup in onCreate: no title bar, the subclass's layout, a transparent window
 * background, a width as a share of the screen and an optional entry animation, then init().
 * Running init() last means the content views already exist when it looks them up.
 */
package com.wx.memo.athought.ui.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window

/**
 * 作用：普通弹框(Dialog)的基类
 */
abstract class BaseDialogKJ(context: Context) : Dialog(context) {

    abstract val contentViewId: Int

    abstract fun init()

    /**
     * Share of the screen width the dialog takes.
     */
    abstract fun setWidthScale(): Float

    /**
     * A window animation style, or null for none.
     */
    abstract fun setEnterAnim(): Any?

    abstract fun setExitAnim(): Any?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, after which the window's features can no longer be
        // requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(contentViewId)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Height wraps the content; a scale of 0.8 on a 1080px-wide screen gives 864px.
            setLayout((context.resources.displayMetrics.widthPixels * setWidthScale()).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            (setEnterAnim() as? Int)?.let { setWindowAnimations(it) }
        }
        init()
    }
}
