package com.wx.memo.athought.bean

/**
 * A subtask of a schedule, kept as a JSON array in ScheduleDaoBean.childTasks.
 */
class ChildTaskBean(var taskName: String? = "", var isComplate: Boolean = false)
