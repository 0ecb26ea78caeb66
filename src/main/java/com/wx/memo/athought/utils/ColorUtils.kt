package com.wx.memo.athought.utils

/**
 * 作用：月视图背景色. A schedule keeps its month-view colour as a key "monthbg_color_N"; N (1 to 18)
 * is also the level of the colour level-list drawables (index 0 is no colour).
 */
object ColorUtils {

    /** The key of each colour level. */
    val c: Array<String> = Array(19) { "monthbg_color_$it" }

    /** The colour level of each key. */
    val toc: Map<String, Int> = c.indices.associateBy { c[it] }
}
