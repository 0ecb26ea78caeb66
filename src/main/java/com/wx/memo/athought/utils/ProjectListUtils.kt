package com.wx.memo.athought.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.wx.memo.athought.bean.ProjectListBean

/**
 * 作用：用户自定义的项目, kept as JSON in MMKV so they outlast the process. Entries are keyed by id
 * (their creation time).
 */
object ProjectListUtils {

    private const val KEY = "project_history"

    fun getHistoryList(): MutableList<ProjectListBean> {
        val json = MmkvUtil.getString(KEY)
        if (json.isNullOrEmpty()) return mutableListOf()
        return Gson().fromJson(json, object : TypeToken<MutableList<ProjectListBean>>() {}.type)
    }

    fun insertHistory(bean: ProjectListBean) {
        save(getHistoryList().apply { add(bean) })
    }

    fun deleteHistory(bean: ProjectListBean) {
        save(getHistoryList().apply { removeAll { it.id == bean.id } })
    }

    private fun save(list: List<ProjectListBean>) {
        MmkvUtil.set(KEY, Gson().toJson(list))
    }
}
