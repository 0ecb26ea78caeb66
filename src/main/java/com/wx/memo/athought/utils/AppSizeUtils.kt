package com.wx.memo.athought.utils

/**
 * 作用：版本号比较
 */
object AppSizeUtils {

    /**
     * True when the remote version is newer than the local one, compared part by part as numbers
     * ("1.10.0" is newer than "1.9.2"); a missing part counts as 0.
     */
    fun isUpdata(local: String, remote: String): Boolean {
        val l = local.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val r = remote.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(l.size, r.size)) {
            val a = l.getOrElse(i) { 0 }
            val b = r.getOrElse(i) { 0 }
            if (a != b) return b > a
        }
        return false
    }
}
