package com.wx.memo.athought.utils

import com.wx.memo.athought.R

/**
 * 作用：月视图背景色. A schedule keeps its month-view colour as a key "monthbg_color_N"; N (1 to 18)
 * is also the level of the colour level-list drawables (index 0 is no colour).
 */
object ColorUtils {

    /** The key of each colour level. */
    val colorKeys: Array<String> = Array(19) { "monthbg_color_$it" }

    /** The colour level of each key. */
    val colorLevels: Map<String, Int> = colorKeys.indices.associateBy { colorKeys[it] }

    /** The colour resource of each key (levels 1 to 18). */
    val colorMap: Map<String, Int> = colorKeys.drop(1).zip(listOf(
        R.color.monthbg_color_1, R.color.monthbg_color_2, R.color.monthbg_color_3, R.color.monthbg_color_4,
        R.color.monthbg_color_5, R.color.monthbg_color_6, R.color.monthbg_color_7, R.color.monthbg_color_8,
        R.color.monthbg_color_9, R.color.monthbg_color_10, R.color.monthbg_color_11, R.color.monthbg_color_12,
        R.color.monthbg_color_13, R.color.monthbg_color_14, R.color.monthbg_color_15, R.color.monthbg_color_16,
        R.color.monthbg_color_17, R.color.monthbg_color_18
    )).toMap()

    /** color (its RGB) at percent opacity, e.g. 100 opaque, 50 half. */
    fun getCOLOR(color: Int, percent: Int): Int = (color and 0xFFFFFF) or ((percent * 255 / 100) shl 24)
}
