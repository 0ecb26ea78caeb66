/*
 * Lets the user pick a start day and an end day on a range calendar, choose either a clock time or
 * all-day, and optionally set a reminder and a repeat rule, then returns the result as a
 * ScheduleTimeBean. Constructor arguments carry earlier values. initView loads them into the bean,
 * selects the matching tab and days, and wires every control. The start or end tab decides whether
 * a pick writes to startCalendar, startHour and startMinute or to their end counterparts. After
 * each change, setStartTime and setEndTime fold those parts into the bean's millisecond fields.
 * The time, reminder and repeat child dialogs write straight into the same bean, and the confirm
 * button checks the bean before calling SelectorTimeListener and dismissing.
 */
package com.wx.memo.athought.ui.home.dialog

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.wx.memo.athought.R
import com.wx.memo.athought.bean.ScheduleTimeBean
import com.wx.memo.athought.calendarview.Calendar
import com.wx.memo.athought.calendarview.CalendarView
import com.wx.memo.athought.utils.DateUtils
import com.wx.memo.athought.utils.RxUtils
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 时间选择弹窗
 *
 */
class SelectorDateDialog(
    mcontext: Context? = null,
    var type: Int = 1,
    var isStart: Boolean = false,//是否是选择起始时间
    var startDayTime: Long = 0L,//起始时间
    var endDayTime: Long = 0L,//结束时间
    var isAllDay: Boolean = true,//是否选中了全天
    var remindType: Int = 0,//提醒类型
    var remindHourTime: String = "09",//提醒时间
    var remindMineTime: String = "00",
    var repeatType: Int = 0,//重复类型
    var repeatContent: String? = "无"//选中的重复事件
) :
    YNCommonDialog() {
    /**
     * Uses the constructor argument of the same name, and falls back to requireContext() when that
     * argument is null. In that case it can only be read once the fragment is attached; reading it
     * earlier throws.
     */
    val mcontext: Context by lazy { mcontext ?: requireContext() }
    /**
     * Called by dismiss, if set, before the dialog closes. This covers cancel, a valid confirm,
     * and the close in onCreate.
     */
    private var mListener: DismissListener? = null           //取消回调
    /**
     * Receives the finished bean. While it is null the confirm button does nothing at all, not
     * even the validation toasts.
     */
    private var mSelectorTimeListener: SelectorTimeListener? = null  //选择时间回调
    /**
     * Each child dialog is created on first use and reused on later taps. Its result listener is
     * attached again on every open, replacing the previous one.
     */
    private var selectorScheduleTimeDialog: SelectorScheduleTimeDialog? = null  //时间弹窗
    private var selectorRemindTimeDialog: SelectorRemindTimeDialog? = null  //提醒弹窗
    private var selectorRepeatTimeDialog: SelectorRepeatTimeDialog? = null   //重复事件弹窗
    /**
     * Clock parts are kept as two-digit strings. The defaults 00:00 and 23:59 span a whole day,
     * and picking all-day resets them to these values, so an all-day event stores the day from its
     * first to its last minute.
     */
    private var startHour = "00"
    private var startMinute = "00"
    private var endHour = "23"
    private var endMinute = "59"
    /**
     * The result being built. initView creates it when it is null, and nearly every other step
     * dereferences it with !!, so initView has to run before any handler or helper.
     */
    private var scheduleTimeBean: ScheduleTimeBean? = null
    /**
     * These hold the days picked on the calendar, with month counted from 1. endCalendar may refer
     * to the very same object as startCalendar when no separate end day is known. The code only
     * ever reassigns these references and never changes the shared object's fields.
     */
    private var startCalendar: Calendar? = null
    private var endCalendar: Calendar? = null


    /**
     * Copies the constructor arguments into the bean and the labels. It needs the bean and the
     * view to exist. A startDayTime or endDayTime of 0 means "not set" and keeps the default
     * hours.
     */
    private fun initDate() {
        scheduleTimeBean!!.isAllDay = isAllDay
        if (startDayTime != 0L) {
            // HH and mm read the hour and minute in the default time zone. For example, a local
            // time of 14:05 gives "14" and "05".
            startHour = SimpleDateFormat("HH").format(startDayTime)
            startMinute = SimpleDateFormat("mm").format(startDayTime)
        }
        if (endDayTime != 0L) {
            endHour = SimpleDateFormat("HH").format(endDayTime)
            endMinute = SimpleDateFormat("mm").format(endDayTime)
        }

        /**
         * 全天的情况下
         */
        if (isAllDay) {
            // The reminder clock time is copied into the bean only in the all-day case. In the
            // timed case the label shows whichever side is being edited.
            requireView().findViewById<TextView>(R.id.tv_selector_schedule_data).text = "全天"
            scheduleTimeBean!!.remindHourTime = remindHourTime
            scheduleTimeBean!!.remindMineTime = remindMineTime
        } else {
            if (isStart) {
                requireView().findViewById<TextView>(R.id.tv_selector_schedule_data).text = "$startHour:$startMinute"
            } else {
                requireView().findViewById<TextView>(R.id.tv_selector_schedule_data).text = "$endHour:$endMinute"
            }
        }

        /**
         * 回显提醒的信息
         */
        if (remindType != 0) {
            // A remindType of 0 leaves the bean and the label as they are. Any other value is
            // stored and then rendered by updateRemind, which reads the bean's type and clock
            // time.
            scheduleTimeBean!!.remindType = remindType
            updateRemind()
        }

        /**
         * 回显重复事件
         */
        if (repeatType != 0) {
            // Repeat type 0 leaves the repeat row untouched. Otherwise both the type and the text
            // are stored, and the row shows repeatContent, which may be null.
            scheduleTimeBean!!.repeatType = repeatType
            scheduleTimeBean!!.repeatContent = repeatContent
            requireView().findViewById<TextView>(R.id.tv_repeat_date).text = scheduleTimeBean!!.repeatContent
        }
    }

    /**
     * Order matters here. The bean must exist before initDate runs, and the calendar must be
     * cleared and put into range mode before the start and end days are selected on it.
     */
    private fun initView() {
        if (type == 2) {
            // Type 2 hides the reminder and repeat rows. Any other type leaves them visible.
            updateType()
        }
        if (scheduleTimeBean == null) {
            scheduleTimeBean = ScheduleTimeBean()
            // A fresh bean starts with a 09:00 reminder clock time. initDate overwrites this only
            // for all-day.
            scheduleTimeBean!!.remindHourTime = "09"
            scheduleTimeBean!!.remindMineTime = "00"
        }
        initDate()
        // The header shows the current month as yyyy.MM. The month-change listener below writes
        // the numbers without padding, so month 3 is shown as ".3", while this first label shows
        // ".03".
        requireView().findViewById<TextView>(R.id.tv_current_date).text = SimpleDateFormat("yyyy.MM").format(Date())
        requireView().findViewById<CalendarView>(R.id.calendarView).setOnMonthChangeListener { year, month ->
            requireView().findViewById<TextView>(R.id.tv_current_date).text = "$year.$month"
        }
        // Clearing first drops any selection left on the calendar. Range mode makes a tap either
        // begin a range or close it, and the listener reports which one through isEnd.
        requireView().findViewById<CalendarView>(R.id.calendarView).clearSelectRange()
        requireView().findViewById<CalendarView>(R.id.calendarView).setSelectRangeMode()
        /**
         * 回显数据设置选中状态
         */
        if (startDayTime == 0L){
            // With no saved start, today becomes the start day. setStartTime then stores today at
            // startHour:startMinute, which is 00:00 here because initDate only reads hours from a
            // non-zero start.
            requireView().findViewById<CalendarView>(R.id.calendarView).setStartRange(true)
            requireView().findViewById<TextView>(R.id.tv_start_time).setSelected(true)
            requireView().findViewById<CalendarView>(R.id.calendarView).setSelectStartCalendar(requireView().findViewById<CalendarView>(R.id.calendarView).getCurYear(), requireView().findViewById<CalendarView>(R.id.calendarView).getCurMonth(), requireView().findViewById<CalendarView>(R.id.calendarView).getCurDay());
            startCalendar = requireView().findViewById<CalendarView>(R.id.calendarView).selectedCalendar
            // The end also falls on the start day until another is picked, so the end tab has a day.
            endCalendar = startCalendar
            setTimelabel(1)
            setStartTime()
        }else{
            requireView().findViewById<CalendarView>(R.id.calendarView).setStartRange(true)
            requireView().findViewById<TextView>(R.id.tv_start_time).setSelected(true)
            // The saved start millis are split into a year, a 1-based month and a day for the
            // calendar. For example, the MM text "03" parses to 3.
            val startYear = Integer.parseInt(SimpleDateFormat("yyyy").format(startDayTime));
            val startMonth = Integer.parseInt(SimpleDateFormat("MM").format(startDayTime));
            val startDay = Integer.parseInt(SimpleDateFormat("dd").format(startDayTime));
            requireView().findViewById<CalendarView>(R.id.calendarView).setSelectStartCalendar(startYear, startMonth, startDay);
            startCalendar = requireView().findViewById<CalendarView>(R.id.calendarView).selectedCalendar
            setTimelabel(1)
            setStartTime()
            // A saved end gets a new Calendar object built from only its year, month and day. With
            // no saved end, the end shares the start day, so the bean's end becomes that day at
            // endHour:endMinute, which is 23:59 unless initDate read another time.
            if (endDayTime != 0L){
                val endYear = Integer.parseInt(SimpleDateFormat("yyyy").format(endDayTime));
                val endMonth = Integer.parseInt(SimpleDateFormat("MM").format(endDayTime));
                val endDay = Integer.parseInt(SimpleDateFormat("dd").format(endDayTime));
                endCalendar = Calendar()
                endCalendar?.year = endYear
                endCalendar?.month = endMonth
                endCalendar?.day = endDay
                setEndTime()
            }else{
                endCalendar = startCalendar
                setEndTime()
            }
            // When the dialog reopens on the end side, the end tab is made active, the calendar is
            // switched out of start mode and given endCalendar, and the summary shows both start
            // and end.
            if (!isStart) {
                requireView().findViewById<TextView>(R.id.tv_end_time).setSelected(true)
                requireView().findViewById<TextView>(R.id.tv_start_time).setSelected(false)
                requireView().findViewById<CalendarView>(R.id.calendarView).setStartRange(false)
                requireView().findViewById<CalendarView>(R.id.calendarView).setSelectEndCalendar(endCalendar)
                setTimelabel(2)
                setEndTimeView()
            }

        }

       // Taps outside the allowed range are ignored by the two empty callbacks. In
       // onCalendarRangeSelect, isEnd false means the tap began a range and true means it closed
       // one.
       requireView().findViewById<CalendarView>(R.id.calendarView).setOnCalendarRangeSelectListener(object :
            CalendarView.OnCalendarRangeSelectListener{
            override fun onCalendarSelectOutOfRange(calendar: Calendar?) {

            }

            override fun onSelectOutOfRange(
                calendar: Calendar?,
                isOutOfMinRange: Boolean
            ) {

            }

            override fun onCalendarRangeSelect(calendar: Calendar, isEnd: Boolean) {
                if (!isEnd){
                    // With the start tab active, the tapped day becomes the new start, and the
                    // summary shows only the start.
                    if (requireView().findViewById<TextView>(R.id.tv_start_time).isSelected()){
                        startCalendar = calendar
                        setTimelabel(1)
                        setStartTime()
                    }else{
                        // With the end tab active, isStart flips on every tap that begins a range.
                        // Only when it turns true is the tapped day taken as the end. The calendar
                        // is then redrawn from startCalendar to the new end and left out of start
                        // mode.
                        isStart = !isStart;
                        if (isStart){
                            if (requireView().findViewById<TextView>(R.id.tv_end_time).isSelected()){
                                endCalendar = calendar
                                setTimelabel(2)
                                setEndTime()
                                requireView().findViewById<CalendarView>(R.id.calendarView).clearSelectRange();
                                requireView().findViewById<CalendarView>(R.id.calendarView).setStartRange(false);
                                requireView().findViewById<CalendarView>(R.id.calendarView).setSelectStartCalendar(startCalendar)
                                requireView().findViewById<CalendarView>(R.id.calendarView).setSelectEndCalendar(endCalendar)
                            }
                        }
                    }
                }else{
                    // A closed range takes the tapped day as the end and resets isStart. The
                    // calendar goes back to start mode, so the next tap begins a new range.
                    isStart = false;
                    endCalendar = calendar
                    setTimelabel(2)
                    setEndTime()
                    requireView().findViewById<CalendarView>(R.id.calendarView).setStartRange(true)
                }
            }
        });

        // Cancel closes without calling SelectorTimeListener, so nothing picked here reaches the
        // caller.
        requireView().findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<ImageView>(R.id.iv_last).setOnClickListener {
            requireView().findViewById<CalendarView>(R.id.calendarView).scrollToPre(true)
        }

        requireView().findViewById<ImageView>(R.id.tv_next).setOnClickListener {
            requireView().findViewById<CalendarView>(R.id.calendarView).scrollToNext(true)
        }

        requireView().findViewById<TextView>(R.id.tv_start_time).setOnClickListener {
            // Switching back to the start tab restyles both tabs and shows the start day alone on
            // the calendar.
            setStartView()
        }

        requireView().findViewById<TextView>(R.id.tv_end_time).setOnClickListener {
            // Both tabs switch state before the check. The check passes when a start day exists
            // and the bean's startDayTime is null or non-zero. If it fails, the end tab still
            // looks selected and a toast asks for the start first.
            requireView().findViewById<TextView>(R.id.tv_start_time).setSelected(false)
            requireView().findViewById<TextView>(R.id.tv_end_time).setSelected(true)
            if ((scheduleTimeBean!!.startDayTime == null || scheduleTimeBean!!.startDayTime != 0L) && startCalendar != null) {
                // With isStart true, the next range-beginning tap flips it to false in the
                // listener and is not taken as the end.
                isStart = true
                requireView().findViewById<CalendarView>(R.id.calendarView).setStartRange(false);
                requireView().findViewById<CalendarView>(R.id.calendarView).setSelectStartCalendar(startCalendar)
                requireView().findViewById<CalendarView>(R.id.calendarView).setSelectEndCalendar(endCalendar)
                setEndTimeView()
                if (scheduleTimeBean!!.isAllDay){
                    requireView().findViewById<TextView>(R.id.tv_selector_schedule_data).text = "全天"
                }else{
                    requireView().findViewById<TextView>(R.id.tv_selector_schedule_data).text = "$endHour:$endMinute"
                }
            } else {
                Toast.makeText(mcontext, "请先选择开始时间", Toast.LENGTH_SHORT).show()
            }
        }

        // Row taps go through RxUtils.doubleClick, which calls onEventClick. The time dialog is
        // opened with 0 as its second argument.
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.ly_selector_schedule_data), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (selectorScheduleTimeDialog == null) {
                    selectorScheduleTimeDialog = SelectorScheduleTimeDialog(
                        mcontext, 0
                    )
                }
                selectorScheduleTimeDialog!!.setSelectorScheduleTimeListener(
                    object : SelectorScheduleTimeDialog.SelectorScheduleTimeListener {
                        // The dialog returns either all-day or an hour and minute. The result is
                        // written only to the side whose tab is active. If neither tab is
                        // selected, only the label and remindType change.
                        override fun scheduleTime(isAllDay: Boolean, hour: String, min: String) {
                            scheduleTimeBean!!.isAllDay = isAllDay
                            if (isAllDay) {
                                requireView().findViewById<TextView>(R.id.tv_selector_schedule_data).text = "全天"
                                // All-day sets remindType to 0, and a chosen time sets it to 7.
                                // updateRemind shows both as "无", and the remind label is reset
                                // below, so any change of time clears the reminder.
                                scheduleTimeBean!!.remindType = 0
                                startHour = "00"
                                startMinute = "00";
                                endHour = "23";
                                endMinute = "59";
                                // Only the active side is rebuilt. For example, with the end tab
                                // active, an all-day pick stores the end day at 23:59, while the
                                // bean's start keeps its earlier time until the start tab is
                                // active and the time is changed again.
                                if (requireView().findViewById<TextView>(R.id.tv_start_time).isSelected()) {
                                    setStartTime()
                                    setTimelabel(1)
                                } else {
                                    if (requireView().findViewById<TextView>(R.id.tv_end_time).isSelected()) {
                                        setEndTime()
                                        setTimelabel(2)
                                    }
                                }
                            } else {
                                scheduleTimeBean!!.remindType = 7
                                requireView().findViewById<TextView>(R.id.tv_selector_schedule_data).text = "$hour:$min"
                                if (requireView().findViewById<TextView>(R.id.tv_start_time).isSelected()) {
                                    startHour = hour;
                                    startMinute = min;
                                    setStartTime()
                                    setTimelabel(1)
                                } else {
                                    if (requireView().findViewById<TextView>(R.id.tv_end_time).isSelected()) {
                                        endHour = hour;
                                        endMinute = min;
                                        setEndTime()
                                        setTimelabel(2)
                                    }
                                }
                            }
                            requireView().findViewById<TextView>(R.id.tv_selector_remind_date).text = "无"
                        }
                    })
                // showNow commits the fragment synchronously, before updateTime is given the
                // active side's hour and minute.
                selectorScheduleTimeDialog!!.showNow(
                    getChildFragmentManager(),
                    "selectorScheduleTimeDialog"
                )
                selectorScheduleTimeDialog!!.updateTime(
                    scheduleTimeBean!!.isAllDay,
                    if (requireView().findViewById<TextView>(R.id.tv_start_time).isSelected()) startHour else endHour,
                    if (requireView().findViewById<TextView>(R.id.tv_start_time).isSelected()) startMinute else endMinute
                )
            }
        })
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.ly_selector_remind_date), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (selectorRemindTimeDialog == null) {
                    selectorRemindTimeDialog = SelectorRemindTimeDialog(
                        mcontext
                    )
                }
                selectorRemindTimeDialog!!.setSelectorRemindTimeListener(object :
                    SelectorRemindTimeDialog.SelectorRemindTimeListener {
                    override fun remindTime(remindContent: String, remindValue: Int, hourText: String?,minuteText: String?) {
                        // Reminder values below 7 also carry an hour and minute, which are stored.
                        // Higher values keep the earlier clock time. updateRemind shows the clock
                        // time only for types 1 to 6.
                        scheduleTimeBean!!.remindType = remindValue
                        if (remindValue < 7){
                            scheduleTimeBean!!.remindHourTime = hourText
                            scheduleTimeBean!!.remindMineTime = minuteText
                        }
                        requireView().findViewById<TextView>(R.id.tv_selector_remind_date).text = remindContent
                    }
                })
                selectorRemindTimeDialog!!.showNow(
                    getChildFragmentManager(),
                    "selectorRemindTimeDialog"
                )
                // The remind dialog is given the all-day flag, the stored clock time and the
                // current type. The !! on remindType throws if the bean's type is still null.
                selectorRemindTimeDialog!!.updateRemindType(scheduleTimeBean!!.isAllDay,scheduleTimeBean!!.remindHourTime,scheduleTimeBean!!.remindMineTime,scheduleTimeBean!!.remindType!!)
            }
        })
        RxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.ly_repeat_date), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (selectorRepeatTimeDialog == null) {
                    selectorRepeatTimeDialog = SelectorRepeatTimeDialog(
                        mcontext
                    )
                }
                selectorRepeatTimeDialog!!.setSelectorRepeatTimeListener(object : SelectorRepeatTimeDialog.SelectorRepeatTimeListener {
                        override fun repeatTime(repeatContent: String, repeatValue: Int) {
                            scheduleTimeBean!!.repeatType = repeatValue
                            scheduleTimeBean!!.repeatContent = repeatContent
                            requireView().findViewById<TextView>(R.id.tv_repeat_date).text = repeatContent
                        }
                    })
                // The repeat dialog opens through its own showDialog and is not given the current
                // value. Its pick replaces both the type and the text in the bean.
                selectorRepeatTimeDialog!!.showDialog(getChildFragmentManager())
            }
        })
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            if (null != mSelectorTimeListener){
                // The checks run in order. First, a bean must exist and neither start nor end may
                // be exactly 0. Next, the end must not be before the start. Last, the end must
                // differ from the start. Only after all three does the listener get the bean.
                if (null == scheduleTimeBean || (scheduleTimeBean?.startDayTime != null && scheduleTimeBean?.startDayTime == 0L) || (scheduleTimeBean?.endDayTime != null && scheduleTimeBean?.endDayTime == 0L)){
                    Toast.makeText(mcontext, "请选择开始结束时间", Toast.LENGTH_SHORT).show()
                }else{
                    // Both times are formatted as yyyyMMddHHmm and parsed to Long, so they are
                    // compared to the minute in the default time zone. On one day, a start at
                    // 10:30 and an end at 09:00 end in 1030 and 0900. The start number is larger,
                    // so the end-before-start toast shows.
                    if (null != scheduleTimeBean && java.lang.Long.parseLong(SimpleDateFormat("yyyyMMddHHmm").format(scheduleTimeBean!!.startDayTime)) > java.lang.Long.parseLong(SimpleDateFormat("yyyyMMddHHmm").format(scheduleTimeBean!!.endDayTime))){
                        Toast.makeText(mcontext, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show()
                    }else{
                        // Seconds and milliseconds never count. Two times that fall in the same
                        // minute give equal numbers here and are rejected, even if they are
                        // seconds apart.
                        if (null != scheduleTimeBean && java.lang.Long.parseLong(SimpleDateFormat("yyyyMMddHHmm").format(scheduleTimeBean!!.startDayTime)) == java.lang.Long.parseLong(SimpleDateFormat("yyyyMMddHHmm").format(scheduleTimeBean!!.endDayTime))){
                            Toast.makeText(mcontext, "结束时间不能等于开始时间", Toast.LENGTH_SHORT).show()
                        }else{
                            // The bean object itself is handed over, and the dialog closes right
                            // after.
                            mSelectorTimeListener!!.confirmTime(scheduleTimeBean!!)
                            dismiss()
                        }
                    }
                }
            }
        }
    }

    fun setDismissListener(listener: DismissListener) {
        mListener = listener
    }

    public fun setSelectorTimeListener(listener: SelectorTimeListener) {
        mSelectorTimeListener = listener
    }

    /**
     * As a fun interface it accepts a Kotlin lambda in setDismissListener.
     */
    fun interface DismissListener {    //dismiss监听
        fun onDismiss()
    }

    /**
     * confirmTime gets the bean only after the confirm checks pass. The bean then holds start and
     * end millis, the all-day flag, the reminder and the repeat fields.
     */
    interface SelectorTimeListener {    //时间选择监听
        fun confirmTime(bean: ScheduleTimeBean)
    }


    /**
     * Makes the start tab active and puts the calendar in start mode. It clears the range and
     * shows the start day alone, then sets the time label and the start-only summary. The !! needs
     * startCalendar, which both branches of initView set.
     */
    private fun setStartView(){
        requireView().findViewById<TextView>(R.id.tv_start_time).setSelected(true)
        requireView().findViewById<TextView>(R.id.tv_end_time).setSelected(false)
        requireView().findViewById<CalendarView>(R.id.calendarView).setStartRange(true);
        // The active tab gets purple text, the selected background and bold type. The other tab
        // goes back to the plain tab colors and normal weight.
        requireView().findViewById<TextView>(R.id.tv_start_time).setTextColor(mcontext.resources.getColor(R.color.purple_200))
        requireView().findViewById<TextView>(R.id.tv_start_time).setBackgroundResource(R.drawable.bg_date_tab_selected)
        requireView().findViewById<TextView>(R.id.tv_start_time).setTypeface(null,Typeface.BOLD);
        requireView().findViewById<TextView>(R.id.tv_end_time).setTextColor(mcontext.resources.getColor(R.color.date_tab_text))
        requireView().findViewById<TextView>(R.id.tv_end_time).setBackgroundColor(mcontext.resources.getColor(R.color.date_tab_bg))
        requireView().findViewById<TextView>(R.id.tv_end_time).setTypeface(null,Typeface.NORMAL);
        requireView().findViewById<CalendarView>(R.id.calendarView).clearSelectRange()
        // Requires startCalendar to be set, which initView always does. The range is cleared so
        // only the start day shows as selected.
        requireView().findViewById<CalendarView>(R.id.calendarView).setSelectStartCalendar(startCalendar!!.year, startCalendar!!.month, startCalendar!!.day);
        if (scheduleTimeBean!!.isAllDay){
            requireView().findViewById<TextView>(R.id.tv_selector_schedule_data).text = "全天"
        }else{
            requireView().findViewById<TextView>(R.id.tv_selector_schedule_data).text = "$startHour:$startMinute"
        }
        setTimelabel(1)
    }

    /**
     * 设置起始标签
     */
    private fun setTimelabel(index: Int){
        // Builds the summary text in tvTimeShow. In all-day mode the times stay empty. For
        // example, a timed start today at 09:30 reads "今天 09:30", an all-day start today reads "今天
        // ", and a start on another day is shown as MM-dd.
        var startTime = ""
        var endTime = ""
        if (!scheduleTimeBean!!.isAllDay){
            startTime = "$startHour:$startMinute"
            endTime = "$endHour:$endMinute"
        }
        var str = ""
        // A getOverDate result of 0 labels the day as 今天. Any other result falls back to the
        // month-day text.
        str = if(DateUtils.getOverDate(startCalendar!!.timeInMillis)==0 ){
            "今天 $startTime"
        }else{
            SimpleDateFormat("MM-dd").format(startCalendar!!.timeInMillis)+ " $startTime"
        }
        // Index 1 shows only the start. Any other index appends " ～ " and the end, which requires
        // endCalendar to be non-null.
        if (index == 1){
            requireView().findViewById<TextView>(R.id.tvTimeShow).text = str
        }else{
            // The end part follows the same rule, which gives for example "今天 09:00 ～ 今天 10:00" on
            // a single day.
            if(DateUtils.getOverDate(endCalendar!!.timeInMillis)==0 ){
                requireView().findViewById<TextView>(R.id.tvTimeShow).text = "$str ～ 今天 $endTime"
            }else{
                requireView().findViewById<TextView>(R.id.tvTimeShow).text = str +" ～ " + SimpleDateFormat("MM-dd").format(endCalendar!!.timeInMillis) + " $endTime"
            }
        }
    }

    /**
     * Folds startCalendar and startHour:startMinute into the bean's startDayTime, and leaves the
     * bean unchanged when there is no start day. The month is reduced by 1 because
     * java.util.Calendar counts months from 0, so picker month 3 becomes 2. Seconds and
     * milliseconds keep their values from the moment getInstance ran.
     */
    internal fun setStartTime(){
        if (startCalendar != null){
            val starttime = java.util.Calendar.getInstance();
            starttime.set(java.util.Calendar.YEAR, startCalendar!!.year);
            starttime.set(java.util.Calendar.MONTH, startCalendar!!.month-1);
            starttime.set(java.util.Calendar.DAY_OF_MONTH, startCalendar!!.day);
            // The hour and minute strings must parse as integers. They come from the HH and mm
            // formats, from the defaults, or from the time dialog.
            starttime.set(java.util.Calendar.HOUR_OF_DAY, Integer.parseInt(startHour));
            starttime.set(java.util.Calendar.MINUTE, Integer.parseInt(startMinute));
            scheduleTimeBean!!.startDayTime = starttime.timeInMillis
        }

    }


    /**
     * Works like setStartTime but for the end. When endCalendar is the same object as
     * startCalendar, both stored times fall on one day.
     */
    internal fun setEndTime(){
        if (endCalendar != null){
            val endtime = java.util.Calendar.getInstance();
            endtime.set(java.util.Calendar.YEAR, endCalendar!!.year);
            endtime.set(java.util.Calendar.MONTH, endCalendar!!.month-1);
            endtime.set(java.util.Calendar.DAY_OF_MONTH, endCalendar!!.day);
            endtime.set(java.util.Calendar.HOUR_OF_DAY, Integer.parseInt(endHour));
            endtime.set(java.util.Calendar.MINUTE, Integer.parseInt(endMinute));
            scheduleTimeBean!!.endDayTime = endtime.timeInMillis
        }
    }

    /**
     * Only styles the tabs for the end side. Unlike setStartView, it leaves the calendar and the
     * labels alone, so its callers update those themselves.
     */
    private fun setEndTimeView(){
        requireView().findViewById<TextView>(R.id.tv_end_time).setTextColor(mcontext.resources.getColor(R.color.purple_200))
        requireView().findViewById<TextView>(R.id.tv_end_time).setBackgroundResource(R.drawable.bg_date_tab_selected)
        requireView().findViewById<TextView>(R.id.tv_end_time).setTypeface(null,Typeface.BOLD);
        requireView().findViewById<TextView>(R.id.tv_start_time).setTextColor(mcontext.resources.getColor(R.color.date_tab_text))
        requireView().findViewById<TextView>(R.id.tv_start_time).setBackgroundColor(mcontext.resources.getColor(R.color.date_tab_bg))
        requireView().findViewById<TextView>(R.id.tv_start_time).setTypeface(null,Typeface.NORMAL);
    }




    /**
     * 更新提醒内容
     */
    private fun updateRemind() {
        // Maps remindType to the reminder label. Types 1 to 6 append the stored hour:minute, so
        // type 2 with 09:00 gives "提前1天(09:00)". Types 8 to 13 are fixed texts, 0 and 7 show "无",
        // and any other value leaves the label unchanged.
        scheduleTimeBean?.let {
            when (it.remindType) {
                0,7 -> {
                    requireView().findViewById<TextView>(R.id.tv_selector_remind_date).text = "无"
                }
                1 -> { //1:当天
                    requireView().findViewById<TextView>(R.id.tv_selector_remind_date).text =
                        "当天(${it.remindHourTime}:${it.remindMineTime})"
                }
                2 -> { //2：1天前
                    requireView().findViewById<TextView>(R.id.tv_selector_remind_date).text =
                        "提前1天(${it.remindHourTime}:${it.remindMineTime})"
                }
                3 -> {//3：2天前
                    requireView().findViewById<TextView>(R.id.tv_selector_remind_date).text =
                        "提前2天(${it.remindHourTime}:${it.remindMineTime})"
                }
                4 -> {//4：3天前
                    requireView().findViewById<TextView>(R.id.tv_selector_remind_date).text =
                        "提前3天(${it.remindHourTime}:${it.remindMineTime})"
                }
                5 -> {//5：5天前
                    requireView().findViewById<TextView>(R.id.tv_selector_remind_date).text =
                        "提前5天(${it.remindHourTime}:${it.remindMineTime})"
                }
                6 -> {//6：一周前
                    requireView().findViewById<TextView>(R.id.tv_selector_remind_date).text =
                        "提前一周(${it.remindHourTime}:${it.remindMineTime})"
                }
                // From 8 on, the labels carry no clock time, which matches the remind handler only
                // storing a clock time for values below 7.
                8 -> {//8：准时
                    requireView().findViewById<TextView>(R.id.tv_selector_remind_date).text = "准时"
                }
                9 -> {//9：5分钟前
                    requireView().findViewById<TextView>(R.id.tv_selector_remind_date).text = "提前5分钟"
                }
                10 -> {//10：30分钟前
                    requireView().findViewById<TextView>(R.id.tv_selector_remind_date).text = "提前30分钟"
                }
                11 -> {//11：1小时前
                    requireView().findViewById<TextView>(R.id.tv_selector_remind_date).text = "提前1小时"
                }
                12 -> {//12：1天前
                    requireView().findViewById<TextView>(R.id.tv_selector_remind_date).text = "提前1天"
                }
                13 -> {//13：2天前
                    requireView().findViewById<TextView>(R.id.tv_selector_remind_date).text = "提前2天"
                }
            }
        }

    }

    /**
     * 隐藏提醒和重复
     */
    private fun updateType() {
        // The block runs only if the remind row is found. The repeat row and both divider views
        // are then hidden with it.
        requireView().findViewById<LinearLayout>(R.id.ly_selector_remind_date)?.let {
            it.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ly_repeat_date).visibility =View.GONE
            requireView().findViewById<View>(R.id.view_repeat_date).visibility = View.GONE
            requireView().findViewById<View>(R.id.view_selector_remind_date).visibility = View.GONE
        }
    }

    /**
     * mListener is called, if set, before super.dismiss, so the caller hears about every close.
     */
    override fun dismiss() {
        mListener?.onDismiss()
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog style is set here because a DialogFragment reads it when it builds its
        // dialog, which happens after onCreate.
        setStyle(STYLE_NO_TITLE, R.style.selector_dialog)
        // Restored by the fragment manager, it has lost the caller's listener, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    /**
     * 控件创建完成
     */
    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setup runs here and not in onCreate because initView reads views through requireView().
        initView()
    }

    /**
     * This layout has to contain every view id that initView and the helpers look up.
     */
    override fun getLayoutId(): Int {
        return R.layout.dialog_selector_date
    }

}
