package com.wx.memo.athought.utils

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtil {

    /**
     * The channel this build is published on, from the manifest's UMENG_CHANNEL meta-data.
     */
    @JvmStatic
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("UMENG_CHANNEL") ?: "default"
    }
}
