/*
 * Opens a date-and-reminder picker seeded from the dialog's calendar. When the user confirms, it
 * copies the chosen times into the schedule bean and shows the date range in tvTimeShow. Unlike
 * the other editors, it builds a new picker on each click. Closing the picker calls showSoft(1),
 * which mirrors the showSoft(0) call made before opening.
 */
package com.wx.memo.athought.ui.home.dialog

import android.view.View
import android.widget.TextView
import com.wx.memo.athought.R
import com.wx.memo.athought.bean.ScheduleTimeBean
import com.wx.memo.athought.utils.RxUtils
import java.text.SimpleDateFormat

class TimeSelectEvent(private val dialog: BottomScheduleCreateDialog) : RxUtils.OnEvent {
    override fun onEventClick() {
        dialog.retoreView()
        dialog.showSoft(0)
        // Without a calendar, the picker receives 0 as its start time.
        var profileTime: Long = 0
        if (null != dialog.calendar) {
            profileTime = dialog.calendar!!.timeInMillis
        }
        dialog.selectorDateDialog = SelectorDateDialog(
            dialog.mContext,
            isStart = true,
            startDayTime = profileTime
        )
        dialog.selectorDateDialog!!.setDismissListener(object : SelectorDateDialog.DismissListener {
            override fun onDismiss() {
                dialog.showSoft(1)
            }
        })
        dialog.selectorDateDialog!!.setSelectorTimeListener(object :
            SelectorDateDialog.SelectorTimeListener {
            override fun confirmTime(scheduleTimeBean: ScheduleTimeBean) {
                // The format uses the default locale and time zone. A range from 5 March to 7
                // March renders as "03月05日- 03月07日".
                val sd1 = SimpleDateFormat("MM月dd日")
                val sStartTime = sd1.format(scheduleTimeBean.startDayTime)
                val endTimeL = sd1.format(scheduleTimeBean.endDayTime)
                val tvTimeShow = dialog.view!!
                    .findViewById<View?>(R.id.tvTimeShow) as TextView
                tvTimeShow.text = "$sStartTime- $endTimeL"
                // All time, all-day, reminder and repeat fields come from the picker result. Each
                // write needs a non-null schedule bean.
                dialog.ZSScheduleDaoBean!!.startDayTime = scheduleTimeBean.startDayTime
                dialog.ZSScheduleDaoBean!!.endDayTime = scheduleTimeBean.endDayTime
                dialog.ZSScheduleDaoBean!!.isAllDay = scheduleTimeBean.isAllDay
                dialog.ZSScheduleDaoBean!!.remindType = scheduleTimeBean.remindType
                dialog.ZSScheduleDaoBean!!.remindHourTime = scheduleTimeBean.remindHourTime
                dialog.ZSScheduleDaoBean!!.remindMineTime = scheduleTimeBean.remindMineTime
                dialog.ZSScheduleDaoBean!!.repeatType = scheduleTimeBean.repeatType
                dialog.ZSScheduleDaoBean!!.repeatContent = scheduleTimeBean.repeatContent
            }
        })
        dialog.selectorDateDialog!!.showDialog(dialog.childFragmentManager)
    }
}
