/*
 * Shows a time picker with hour and minute wheels and an all-day switch, and reports the choice
 * through SelectorScheduleTimeListener. viewCreated runs initView, which fills the wheels with the
 * current time and wires up the switch, cancel and confirm buttons. updateTime can overwrite those
 * values afterwards. The switch's selected flag is the shared state: it holds the inverse of
 * all-day, setAllDay keeps it and the visible panels in step, and confirm reads it back. Every
 * method reaches views through view!!, so none may run before the view exists.
 */
package com.wx.memo.athought.ui.home.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.contrarywind.view.WheelView
import com.wx.memo.athought.R

import java.text.SimpleDateFormat
import java.util.Date

import u7c72u8836u9c45u77e1.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u8836u9c45u9f15.u8836u9c45u9f15.u9b1au9b1au9dd9u8c9cu7c72

/**
 * An isSchedule of 1 hides the top row; any other value shows it.
 */
class SelectorScheduleTimeDialog(var mcontext: Context? = null, var isSchedule:Int = 0)  : YNCommonDialog() {
    /**
     * Stays null until it is set; confirm then reports nothing but still dismisses.
     */
    private var mSelectorScheduleTimeListener: SelectorScheduleTimeListener? = null
    override fun setWidthScale(): Float {
        return 0.8f
    }

    interface SelectorScheduleTimeListener{
        fun scheduleTime(isAllDay:Boolean,hour:String,minute:String)
    }

    fun setSelectorScheduleTimeListener(selectorScheduleTimeListener: SelectorScheduleTimeListener){
        this.mSelectorScheduleTimeListener=selectorScheduleTimeListener
    }

    /**
     * Needs the view to exist and a non-null isAllDay, or the !! throws. Hour and minute must be
     * numeric strings, and the parsed number is used as the item index because the wheel items
     * start at 0, so "08" selects item 8.
     */
    fun updateTime(isAllDay:Boolean?,hour:String?,minute:String?){
        setAllDay(isAllDay!!)
        hour?.let {
            view!!.findViewById<WheelView>(R.id.hour).setCurrentItem(hour.toInt())
        }
        minute?.let {
            view!!.findViewById<WheelView>(R.id.min).setCurrentItem(minute.toInt())
        }
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        if(isSchedule==1){
            view!!.findViewById<LinearLayout>(R.id.ly_top).visibility = View.GONE
        }else{
            view!!.findViewById<LinearLayout>(R.id.ly_top).visibility = View.VISIBLE
        }

        view!!.findViewById<WheelView>(R.id.hour).setAdapter(u9b1au9b1au9dd9u8c9cu7c72(0, 23))
        // Starts on the current hour, and the 24-hour "HH" pattern fits the 0 to 23 range.
        view!!.findViewById<WheelView>(R.id.hour).setCurrentItem(SimpleDateFormat("HH").format(Date()).toInt())
        view!!.findViewById<WheelView>(R.id.hour).setGravity(Gravity.CENTER); //设置滚轮文字居中
        view!!.findViewById<WheelView>(R.id.hour).setCyclic(true); //设置可循环
        view!!.findViewById<WheelView>(R.id.min).setAdapter(u9b1au9b1au9dd9u8c9cu7c72(0, 59))
        view!!.findViewById<WheelView>(R.id.min).setCurrentItem(SimpleDateFormat("mm").format(Date()).toInt())
        view!!.findViewById<WheelView>(R.id.min).setGravity(Gravity.CENTER); //设置滚轮文字居中
        view!!.findViewById<WheelView>(R.id.min).setCyclic(true); //设置可循环
        // Selected means all-day is off. Only the flag is reset here; the icon and panels keep
        // their layout state until setAllDay runs.
        view!!.findViewById<ImageView>(R.id.iv_switch_all_day).isSelected=false
        // Passing the current flag toggles the switch: while the flag is selected (all-day off),
        // the click calls setAllDay(true), which clears the flag.
        view!!.findViewById<ImageView>(R.id.iv_switch_all_day).setOnClickListener {
            setAllDay(view!!.findViewById<ImageView>(R.id.iv_switch_all_day).isSelected)
        }
        view!!.findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            dismiss()
        }

        view!!.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // All-day is reported as the inverse of the flag. Values under 10 get a leading zero,
            // so item 7 reports "07" and item 15 reports "15".
            mSelectorScheduleTimeListener?.scheduleTime(!view!!.findViewById<ImageView>(R.id.iv_switch_all_day).isSelected,if(view!!.findViewById<WheelView>(R.id.hour).currentItem<10){"0"+ view!!.findViewById<WheelView>(R.id.hour).currentItem}else{ view!!.findViewById<WheelView>(R.id.hour).currentItem.toString()},if(view!!.findViewById<WheelView>(R.id.min).currentItem<10){"0"+ view!!.findViewById<WheelView>(R.id.min).currentItem}else{ view!!.findViewById<WheelView>(R.id.min).currentItem.toString()})
            dismiss()
        }
    }
    /**
     * Shows either the all-day label or the wheels, then stores the inverse of isAllDy in the
     * switch's selected flag.
     */
    private fun setAllDay(isAllDy:Boolean){
        if(isAllDy){
            view!!.findViewById<ImageView>(R.id.iv_switch_all_day).setImageResource(R.mipmap.ic_switch_on)
            view!!.findViewById<TextView>(R.id.tv_all_schedule).visibility=View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.ly_wheelview).visibility=View.GONE
        }else{
            view!!.findViewById<ImageView>(R.id.iv_switch_all_day).setImageResource(R.mipmap.ic_switch_off)
            view!!.findViewById<TextView>(R.id.tv_all_schedule).visibility=View.GONE
            view!!.findViewById<LinearLayout>(R.id.ly_wheelview).visibility=View.VISIBLE
        }
        view!!.findViewById<ImageView>(R.id.iv_switch_all_day).isSelected=!isAllDy
    }
    override fun getLayoutId(): Int {
        return R.layout.dialog_selector_time
    }

}
