package com.wx.memo.athought.bean

/**
 * A project (tag) of a schedule: its name, icon level and colour level. Custom projects carry
 * their creation time as id, which ProjectListUtils keys them by.
 */
class ProjectListBean(
    var projectName: String = "",
    var iconLevel: Int = 0,
    var iconColorLevel: Int = 0,
    var isCheck: Boolean = false,
    var id: Long = 0L
)
