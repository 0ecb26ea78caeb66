package com.wx.memo.athought.ui.home

import android.widget.ImageView
import com.wx.memo.athought.R
import com.wx.memo.athought.ui.home.dialog.NewCreatProjectDialog
import com.wx.memo.athought.utils.ColorUtils

class MonthBackgroundListener(private val mActivity: EditNoteActivity) :
    NewCreatProjectDialog.NewProjectListener {
    override fun comfrimProjectLabel(
        projectId: Int,
        labelPosition: Int,
        projectName: String
    ) {
        val iv_month_bg = mActivity.findViewById<ImageView>(R.id.iv_month_bg)
        // One position picks both the drawable level and the colour from ColorUtils.colorKeys, so it must
        // be a valid index there.
        iv_month_bg.drawable.level = labelPosition
        mActivity.scheduleDaoBean!!.monthViewBackground = ColorUtils.colorKeys[labelPosition]
    }
}
