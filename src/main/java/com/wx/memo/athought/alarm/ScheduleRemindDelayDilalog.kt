/*
 * A dialog with six delay buttons and a cancel button. Each delay button reports its 1-based
 * position to the listener set through setScheduleDelayListener, then dismisses. Cancel dismisses
 * without reporting anything.
 */
package com.wx.memo.athought.alarm

import android.os.Bundle
import android.view.View
import com.wx.memo.athought.R
import com.wx.memo.athought.ui.home.dialog.YNCommonDialog
import com.wx.memo.athought.utils.RxUtils

/**
 * The "later" choices of a reminder: reports code 1 to 6 (5, 15, 30 minutes, 1, 3, 5 hours), as
 * ScheduleRemindDialog.toDelay reads them, then closes.
 */
class ScheduleRemindDelayDilalog : YNCommonDialog() {

    private var mScheduleDelayListener: ScheduleDelayListener? = null

    /**
     * The order here is the code order: a button's index plus one is the code reported. Reordering
     * this array changes which delay each button picks.
     */
    private val delayIds = intArrayOf(
        R.id.tv_delay_five_minutes, R.id.tv_delay_fifteen_minutes, R.id.tv_delay_thirty_minutes,
        R.id.tv_delay_one_hour, R.id.tv_delay_three_hours, R.id.tv_delay_five_hours
    )

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        delayIds.forEachIndexed { index, id ->
            RxUtils.doubleClick(view.findViewById(id), object : RxUtils.OnEvent {
                override fun onEventClick() {
                    // If no listener has been set, nothing is reported, but the dialog still
                    // closes.
                    mScheduleDelayListener?.scheduleDelay(index + 1)
                    dismiss()
                }
            })
        }
        view.findViewById<View>(R.id.tv_cancle).setOnClickListener { dismiss() }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_schedule_remind_delay
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    fun setScheduleDelayListener(scheduleDelayListener: ScheduleDelayListener) {
        mScheduleDelayListener = scheduleDelayListener
    }

    interface ScheduleDelayListener {
        fun scheduleDelay(delayNum: Int)
    }
}
