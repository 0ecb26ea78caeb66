/*
 * Reads and writes values in a private SharedPreferences file chosen by name when the wrapper is
 * made. Each put is its own edit committed with apply, so the new value can be read at once while
 * the disk write finishes later.
 */
package com.wx.memo.athought.utils

import android.content.Context
import android.content.SharedPreferences
import com.wx.memo.athought.app.AthoughtApplication

/**
 * 作用：SharedPreferences存取
 */
class SPUtils private constructor(name: String) {

    private val sp: SharedPreferences = AthoughtApplication.CONTEXT.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getBoolean(key: String, defValue: Boolean): Boolean = sp.getBoolean(key, defValue)

    fun put(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    fun put(key: String, value: Int) {
        sp.edit().putInt(key, value).apply()
    }

    fun put(key: String, value: String) {
        sp.edit().putString(key, value).apply()
    }

    companion object {
        fun getInstance(): SPUtils = getInstance("spUtils")

        /**
         * Each call builds a new wrapper; the default one uses the name spUtils.
         */
        fun getInstance(name: String): SPUtils = SPUtils(name)
    }
}
