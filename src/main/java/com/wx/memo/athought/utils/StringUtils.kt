package com.wx.memo.athought.utils

/**
 * 作用：字符串
 */
object StringUtils {

    /**
     * Whether s starts with prefix. mask holds the bits of the arguments left to their default:
     * bit 2 is ignoreCase, which then is false.
     */
    fun startsWith(s: String, prefix: String, ignoreCase: Boolean, mask: Int): Boolean =
        s.startsWith(prefix, ignoreCase && mask and 2 == 0)

    /** first followed by second. */
    fun appendString(first: String, second: String): StringBuilder = StringBuilder(first).append(second)
}
