package com.talrevo.luck.utils

import android.content.Context

/**
 * Stand-in for the ad library's helper, as far as the Application calls it: init keeps the app id
 * and key that the ad networks would be started with.
 */
object LuckHelper {
    var appId: String? = null
        private set
    var appKey: String? = null
        private set

    fun init(context: Context, appId: String, appKey: String) {
        this.appId = appId
        this.appKey = appKey
    }
}
