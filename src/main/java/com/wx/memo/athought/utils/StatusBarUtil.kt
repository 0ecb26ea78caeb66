package com.wx.memo.athought.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * 作用：给沉浸式状态栏下的标题栏让出状态栏的高度
 */
object StatusBarUtil {

    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /**
     * Adds the status bar's height to the view's top padding.
     */
    fun setPadding(context: Context, view: View) {
        view.setPadding(view.paddingLeft, view.paddingTop + getStatusBarHeight(context), view.paddingRight, view.paddingBottom)
    }

    /**
     * Like setPadding, and a view of fixed height grows by the same amount so its content keeps
     * its room.
     */
    fun setPaddingSmart(context: Context, view: View) {
        val params = view.layoutParams
        if (params != null && params.height > 0) {
            params.height += getStatusBarHeight(context)
        }
        setPadding(context, view)
    }

    /**
     * Adds the status bar's height to the view's top margin.
     */
    fun setMargin(context: Context, view: View) {
        val params = view.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            params.topMargin += getStatusBarHeight(context)
            view.layoutParams = params
        }
    }
}
