/*
 * Keeps one shared manager holding the application given to init and the activities that register
 * adds and unregister removes.
 */
package com.wx.memo.athought.view.skin

import android.app.Activity
import android.app.Application

/**
 * 作用：皮肤管理, keeps the application and the activities that are open.
 */
class SkinManager private constructor() {

    var application: Application? = null
        private set

    /**
     * An activity registered twice is listed twice, and unregister removes only one entry.
     */
    val activities = mutableListOf<Activity>()

    fun init(application: Application) {
        this.application = application
    }

    fun register(activity: Activity) {
        activities.add(activity)
    }

    fun unregister(activity: Activity) {
        activities.remove(activity)
    }

    companion object {
        private val instance = SkinManager()

        fun getInstance() = instance
    }
}
