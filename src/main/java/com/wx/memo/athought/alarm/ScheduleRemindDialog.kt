/*
 * Shows a reminder for one due schedule in a dialog and offers two ways to close it. The delay
 * button opens a ScheduleRemindDelayDilalog. Its choice goes through toDelay to
 * Config.setupScheduleClock, and then this dialog closes. The acknowledge button marks the
 * schedule complete, saves it through AppDatabase's schedule DAO, closes the dialog and posts an
 * "update_schedule" ScheduleMsg. initView registers the dialog on the default EventBus and dismiss
 * unregisters it, so those two calls bracket the dialog's visible life.
 */
package com.wx.memo.athought.alarm

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.talrevo.base.YSky
import com.talrevo.luck.na_and_vi.LuckSource
import com.wx.memo.athought.R
import com.wx.memo.athought.bean.ScheduleMsg
import com.wx.memo.athought.dao.AppDatabase
import com.wx.memo.athought.dao.ScheduleDaoBean
import com.wx.memo.athought.ui.home.dialog.YNCommonDialog
import com.wx.memo.athought.utils.ActivityUtil
import com.wx.memo.athought.utils.RxUtils
import java.text.SimpleDateFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Both parameters have defaults, so the dialog can also be built with no arguments, as happens
 * when the fragment manager recreates it; viewCreated then closes it.
 */
class ScheduleRemindDialog(var mcontext: Context? = null, var schedule: ScheduleDaoBean = ScheduleDaoBean()) :
    YNCommonDialog() {
    /**
     * Holds the delay dialog most recently opened from the delay button; it is replaced on each
     * tap.
     */
    var mScheduleRemindDelayDilalog: ScheduleRemindDelayDilalog? = null

   /**
    * Maps the delay dialog's choice of 1 to 6 to the value passed to Config.setupScheduleClock: 60
    * * 5 = 300 for choice 1, rising to 60 * 300 = 18000 for choice 6. Any other number sets no
    * clock.
    */
   fun toDelay(delayNum: Int) {
        when (delayNum) {
            1 ->
                Config.setupScheduleClock(schedule, 60 * 5)

            2 ->
                Config.setupScheduleClock(schedule, 60 * 15)

            3 ->
                Config.setupScheduleClock(schedule, 60 * 30)

            4 ->
                Config.setupScheduleClock(schedule, 60 * 60)

            5 ->
                Config.setupScheduleClock(schedule, 60 * 180)
            6 ->
                Config.setupScheduleClock(schedule, 60 * 300)
        }
    }

    /**
     * Unregistering here pairs with the register call in initView, and the delay, acknowledge and
     * restore paths all close the dialog through this method.
     */
    override fun dismiss() {
        super.dismiss()
        EventBus.getDefault().unregister(this)
    }

    private fun initView() {
        // The ad is loaded only when both YSky checks are true, and it goes into the fl_container
        // frame of this dialog's layout.
        if (YSky.getYIsShow()&&YSky.isYTagApp()){
            LuckSource.Builder(
                ActivityUtil.getInstance().currentActivity(),
                YSky.findXBeanByPositionId(YSky.decode(YSky.XT_NATIVE)),
            )
                .setViewGroup(requireView().findViewById<FrameLayout>(R.id.fl_container))
                .setPreload(true)
                .setType(1).builder().load()
        }

        EventBus.getDefault().register(this)
        // For an all-day schedule the date gets remindHourTime and remindMineTime appended after a
        // space. Otherwise the line shows only the date. In both cases the date comes from
        // startDayTime in a year-month-day Chinese pattern.
        if (schedule.isAllDay) {
            val tv_schedule_time = requireView().findViewById<TextView>(R.id.tv_schedule_time)
            tv_schedule_time.text =
                SimpleDateFormat("yyyy年MM月dd日").format(schedule.startDayTime) + " " + schedule.remindHourTime + ":" + schedule.remindMineTime

        } else {
            val tv_schedule_time = requireView().findViewById<TextView>(R.id.tv_schedule_time)
            tv_schedule_time.text =
                SimpleDateFormat("yyyy年MM月dd日").format(schedule.startDayTime)
        }
        val tv_schedule_title = requireView().findViewById<TextView>(R.id.tv_schedule_title)
        tv_schedule_title.text = schedule.scheduleTitle
        val dialog_schedule_remind_ten_late =
            requireView().findViewById<TextView>(R.id.dialog_schedule_remind_ten_late)
        RxUtils.doubleClick(dialog_schedule_remind_ten_late, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Its callback first reschedules through toDelay and then closes this reminder,
                // not the delay dialog.
                mScheduleRemindDelayDilalog = ScheduleRemindDelayDilalog()
                mScheduleRemindDelayDilalog!!.setScheduleDelayListener(object:ScheduleRemindDelayDilalog.ScheduleDelayListener{
                    override fun scheduleDelay(delayNum: Int) {
                        toDelay(delayNum)
                        dismiss()
                    }

                })
                mScheduleRemindDelayDilalog!!.showDialog(ActivityUtil.getInstance().currentActivity().supportFragmentManager)
            }

        })
        val dialog_schedule_remind_i_know = requireView().findViewById<TextView>(R.id.dialog_schedule_remind_i_know)
        RxUtils.doubleClick(dialog_schedule_remind_i_know, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The outer try catches exceptions from the DAO and the inner one catches those
                // from posting. A failed post therefore still leaves the schedule saved and the
                // dialog closed.
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        schedule.isComplate = true
                        val scheduleDao = AppDatabase.getInstance().ScheduleDao()
                        scheduleDao.updateSchedule(schedule)
                        // Closes only once the update is saved; a failed update leaves the dialog
                        // open, so the tap can be tried again.
                        dismiss()
                        try {
                            EventBus.getDefault().post(
                                ScheduleMsg.getInstance("update_schedule")
                            )
                        } catch (e: Exception) {
                        }
                    } catch (e: Exception) {
                    }
                }
            }

        })
    }

    override fun viewCreated(view: View, bundle: Bundle?) {
        super.onCreate(bundle)
        // Restored by the fragment manager, it has lost its schedule, so it closes.
        if (bundle != null) {
            dismiss()
            return
        }
        initView()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_schedule_remind
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(yhmessage: ScheduleMsg) {
    }
}
