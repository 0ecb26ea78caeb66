package com.wx.memo.athought.utils

import com.tencent.mmkv.MMKV

/**
 * 作用：MMKV存取, on the default store that MMKV.initialize prepares.
 */
object MmkvUtil {

    private val mmkv: MMKV get() = MMKV.defaultMMKV()

    fun set(key: String, value: String) {
        mmkv.encode(key, value)
    }

    fun set(key: String, value: Long) {
        mmkv.encode(key, value)
    }

    fun set(key: String, value: Int) {
        mmkv.encode(key, value)
    }

    fun set(key: String, value: Boolean) {
        mmkv.encode(key, value)
    }

    fun getString(key: String): String? = mmkv.decodeString(key)

    fun getLong(key: String): Long = mmkv.decodeLong(key)

    fun getInt(key: String): Int = mmkv.decodeInt(key)

    /**
     * A switch that is on until it is first turned off (the push switch).
     */
    fun getBooleanNew(key: String): Boolean = mmkv.decodeBool(key, true)
}
