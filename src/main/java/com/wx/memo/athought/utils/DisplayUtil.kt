/*
 * Gives the screen's width in pixels from the context's current display metrics.
 */
package com.wx.memo.athought.utils

import android.content.Context

/**
 * 作用：屏幕尺寸
 */
object DisplayUtil {

    fun getScreenWidthPixels(context: Context): Int = context.resources.displayMetrics.widthPixels
}
