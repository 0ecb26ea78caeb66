package com.wx.memo.athought.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The column of week rows on a month page; it also takes the drag over the days.
 */
class MonthDayDetailLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }
}
