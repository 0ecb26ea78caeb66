/*
 * Converts dp to pixels with the display density of the given context.
 */
package com.wx.memo.athought.utils

import android.content.Context
import android.util.TypedValue

/**
 * 作用：dp 换算成像素
 */
object TypedValueUtils {

    fun getFloat(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    /**
     * Truncates: at density 1.5, 1 dp gives 1.5 px and returns 1.
     */
    fun getInt(context: Context, dp: Int): Int = getFloat(context, dp.toFloat()).toInt()
}
