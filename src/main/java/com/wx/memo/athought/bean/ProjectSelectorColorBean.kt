package com.wx.memo.athought.bean

/**
 * One colour swatch of the new-project dialog.
 */
class ProjectSelectorColorBean(var iconColorLevel: Int = 0, var isSelector: Boolean = false)
