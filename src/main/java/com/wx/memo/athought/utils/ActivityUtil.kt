/*
 * Singleton stack of FragmentActivity instances. appendActivity pushes an activity, finishActivity
 * removes and finishes one, and currentActivity reads the most recently added.
 */
package com.wx.memo.athought.utils

import androidx.fragment.app.FragmentActivity
import java.util.Stack

/**
 * 作用：Activity栈, the open activities with the newest on top.
 */
class ActivityUtil private constructor() {

    private val activityStack = Stack<FragmentActivity>()

    fun appendActivity(activity: FragmentActivity) {
        activityStack.add(activity)
    }

    fun finishActivity(activity: FragmentActivity) {
        activityStack.remove(activity)
        // An activity that is already finishing is only removed, not finished a second time.
        if (!activity.isFinishing) {
            activity.finish()
        }
    }

    /**
     * lastElement throws NoSuchElementException when the stack is empty.
     */
    fun currentActivity(): FragmentActivity = activityStack.lastElement()

    companion object {
        private val instance = ActivityUtil()

        fun getInstance() = instance
    }
}
