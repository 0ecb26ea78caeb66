package com.wx.memo.athought.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * The full-screen root of the day detail dialog: it shows each touch to its listener (which
 * dismisses the dialog on a press outside the content) before handing it on.
 */
class MonthDayDetailFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var listener: MonthDetailLisenter? = null

    fun setDispatchTouchEvent(listener: MonthDetailLisenter?) {
        this.listener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        listener?.onLisenter(ev, ev.y.toInt())
        return super.dispatchTouchEvent(ev)
    }

    interface MonthDetailLisenter {
        /** ev in this layout's coordinates; y is its y in whole pixels. */
        fun onLisenter(ev: MotionEvent, y: Int?)
    }
}
