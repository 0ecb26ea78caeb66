/*
 * Reads the installed version name from the package manager on each access and falls back to an
 * empty string when it is null.
 */
package com.wx.memo.athought.utils

import com.wx.memo.athought.app.AthoughtApplication

object AppUtils {

    val appVersionName: String
        get() = AthoughtApplication.CONTEXT.let {
            it.packageManager.getPackageInfo(it.packageName, 0).versionName ?: ""
        }
}
