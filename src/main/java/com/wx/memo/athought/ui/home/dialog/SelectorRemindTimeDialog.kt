/*
 * A dialog fragment for choosing a reminder option and a reminder clock time; it reports the
 * choice through a listener and then closes. Once the view exists, the caller sets the listener
 * and calls updateRemindType. That call picks which radio group is visible, fills in hour and min,
 * and checks the stored option. Tapping the date row opens a SelectorScheduleTimeDialog as a child
 * dialog. Its callback stores the new hour and min and relabels the day options through
 * aginSetDayTime. On confirm, the checked button in the visible group is mapped to a code (0–6 for
 * the day group, 7–13 for the time group), and its text, code, hour and min go to the listener.
 */
package com.wx.memo.athought.ui.home.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.wx.memo.athought.R
import com.wx.memo.athought.utils.RxUtils

class SelectorRemindTimeDialog(mcontext: Context? = null) : YNCommonDialog() {

    /**
     * Both hour and min stay null until updateRemindType or the child time picker sets them.
     * Confirm passes them to the listener as they stand, so they arrive null if neither has run.
     */
    private var hour: String? = null
    private var min: String? = null
    private var mSelectorRemindTimeListener: SelectorRemindTimeListener? = null
    /**
     * Built on the first tap of the date row and reused on later taps, so the child picker is
     * constructed only once per dialog instance.
     */
    private var selectorScheduleTimeDialog: SelectorScheduleTimeDialog? = null
    /**
     * Resolved lazily on first read. When no context was passed to the constructor, that first
     * read must happen while the fragment is attached, or requireContext throws.
     */
    val mcontext: Context by lazy { mcontext ?: requireContext() }


    override fun getLayoutId() = R.layout.dialog_selector_remind

    /**
     * initView is called here because every lookup in it goes through requireView, which only
     * succeeds once the view has been created.
     */
    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {

        requireView().findViewById<TextView>(R.id.tv_cancle).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                dismiss()
            }

        })

        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if(mSelectorRemindTimeListener != null){
                    // These defaults are sent unchanged when no button in the group being read is
                    // checked.
                    var time = "无"
                    var type = 0
                    // Only the visible group is read. Visibility is set by updateRemindType, with
                    // isAllDay true showing the day group.
                    if(requireView().findViewById<LinearLayout>(R.id.ly_day).visibility == View.VISIBLE){
                        // Day-group buttons map, in order, to codes 0 through 6. updateRemindType
                        // reads the same numbering back.
                        when(requireView().findViewById<RadioGroup>(R.id.rg_day).checkedRadioButtonId){
                            R.id.rb_day_one -> {
                                time = requireView().findViewById<RadioButton>(R.id.rb_day_one).text.toString()
                                type = 0
                            }
                            R.id.rb_day_two -> {
                                time = requireView().findViewById<RadioButton>(R.id.rb_day_two).text.toString()
                                type = 1
                            }
                            R.id.rb_day_three -> {
                                time = requireView().findViewById<RadioButton>(R.id.rb_day_three).text.toString()
                                type = 2
                            }
                            R.id.rb_day_four -> {
                                time = requireView().findViewById<RadioButton>(R.id.rb_day_four).text.toString()
                                type = 3
                            }
                            R.id.rb_day_five -> {
                                time = requireView().findViewById<RadioButton>(R.id.rb_day_five).text.toString()
                                type = 4
                            }
                            R.id.rb_day_six -> {
                                time = requireView().findViewById<RadioButton>(R.id.rb_day_six).text.toString()
                                type = 5
                            }
                            R.id.rb_day_sven -> {
                                time = requireView().findViewById<RadioButton>(R.id.rb_day_sven).text.toString()
                                type = 6
                            }
                        }
                    }else{
                        // Time-group codes continue from 7 to 13, so one integer is enough to tell
                        // both the group and the button within it.
                        when(requireView().findViewById<RadioGroup>(R.id.rg_time).checkedRadioButtonId){
                            R.id.rb_time_one -> {
                                time = requireView().findViewById<RadioButton>(R.id.rb_time_one).text.toString()
                                type = 7
                            }
                            R.id.rb_time_two -> {
                                time = requireView().findViewById<RadioButton>(R.id.rb_time_two).text.toString()
                                type = 8
                            }
                            R.id.rb_time_three -> {
                                time = requireView().findViewById<RadioButton>(R.id.rb_time_three).text.toString()
                                type = 9
                            }
                            R.id.rb_time_four -> {
                                time = requireView().findViewById<RadioButton>(R.id.rb_time_four).text.toString()
                                type = 10
                            }
                            R.id.rb_time_five -> {
                                time = requireView().findViewById<RadioButton>(R.id.rb_time_five).text.toString()
                                type = 11
                            }
                            R.id.rb_time_six -> {
                                time = requireView().findViewById<RadioButton>(R.id.rb_time_six).text.toString()
                                type = 12
                            }
                            R.id.rb_time_sven -> {
                                time = requireView().findViewById<RadioButton>(R.id.rb_time_sven).text.toString()
                                type = 13
                            }
                        }
                    }
                    // The time text is the checked button's current label, so for day options two
                    // to seven it carries the time that aginSetDayTime last wrote.
                    mSelectorRemindTimeListener!!.remindTime(time,type,hour,min)
                }
                // The dialog closes on confirm even when no listener is set, in which case the
                // choice is dropped.
                dismiss()
            }

        })
        RxUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.ry_remind_date), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Each tap installs a fresh listener on the reused picker, replacing the one from
                // the previous tap.
                if(selectorScheduleTimeDialog == null){
                    selectorScheduleTimeDialog = SelectorScheduleTimeDialog(mcontext,1)
                }
                selectorScheduleTimeDialog!!.setSelectorScheduleTimeListener(object : SelectorScheduleTimeDialog.SelectorScheduleTimeListener{
                    // The isAllDay flag is ignored here. Only mhour and mmin are used, and they
                    // are joined with a colon: "08" and "30" show as "08:30" on the date row and
                    // inside each relabelled day option.
                    override fun scheduleTime(isAllDay: Boolean, mhour: String, mmin: String) {
                        requireView().findViewById<TextView>(R.id.tv_remind_date).setText(mhour + ":" + mmin)
                        aginSetDayTime(mhour + ":" + mmin)
                        hour = mhour
                        min = mmin
                    }

                })
                // showNow commits the fragment transaction at once, and only then is updateTime
                // called. It passes false for all-day along with the stored hour and min, which
                // are null before updateRemindType or an earlier pick.
                selectorScheduleTimeDialog!!.showNow(childFragmentManager,"selectorScheduleTimeDialog")
                selectorScheduleTimeDialog!!.updateTime(false,hour,min)
            }

        })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle is called in onCreate because the style has to be set before the dialog itself
        // is created.
        setStyle(STYLE_NO_TITLE, R.style.selector_dialog)
        // Restored by the fragment manager, it has lost the caller's listener, so it closes.
        if (savedInstanceState != null) dismiss()
    }


    /**
     * Only one listener is held. A later call replaces the earlier one.
     */
    fun setSelectorRemindTimeListener(selectorRemindTimeListener: SelectorRemindTimeListener) {
        mSelectorRemindTimeListener = selectorRemindTimeListener
    }

    /**
     * Call only after the view exists, since requireView throws before onCreateView and after the
     * view is destroyed. remindType uses the same 0–13 codes as confirm; any other value leaves
     * the current check unchanged.
     */
    fun updateRemindType(isAllDay:Boolean,hour: String?,min:String?,remindType: Int){
        // Exactly one of the two groups is left visible, and confirm decides which group to read
        // from that visibility.
        if(!isAllDay){
            requireView().findViewById<LinearLayout>(R.id.ly_time).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ly_day).visibility = View.GONE
        }else{
            requireView().findViewById<LinearLayout>(R.id.ly_time).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ly_day).visibility = View.VISIBLE
        }
        // A null or empty hour falls back to 09 and 00. Otherwise the given values are kept and
        // shown, so "14" and "05" display as "14:05".
        if(hour.isNullOrEmpty()){
            this.hour = "09"
            this.min = "00"
            requireView().findViewById<TextView>(R.id.tv_remind_date).setText(this.hour + ":" + this.min)
            aginSetDayTime(this.hour + ":" + this.min)
        }else{
            this.hour = hour
            this.min = min
            requireView().findViewById<TextView>(R.id.tv_remind_date).setText(hour + ":" + min)
            aginSetDayTime(hour + ":" + min)
        }

        // Checking a button here sets the selection that confirm later reads back with the same
        // numbering.
        when(remindType){
            0 -> {
                requireView().findViewById<RadioButton>(R.id.rb_day_one).isChecked = true
            }
            1 -> {
                requireView().findViewById<RadioButton>(R.id.rb_day_two).isChecked = true
            }
            2 -> {
                requireView().findViewById<RadioButton>(R.id.rb_day_three).isChecked = true
            }
            3 -> {
                requireView().findViewById<RadioButton>(R.id.rb_day_four).isChecked = true
            }
            4 -> {
                requireView().findViewById<RadioButton>(R.id.rb_day_five).isChecked = true
            }
            5 -> {
                requireView().findViewById<RadioButton>(R.id.rb_day_six).isChecked = true
            }
            6 -> {
                requireView().findViewById<RadioButton>(R.id.rb_day_sven).isChecked = true
            }
            7 -> {
                requireView().findViewById<RadioButton>(R.id.rb_time_one).isChecked = true
            }
            8 -> {
                requireView().findViewById<RadioButton>(R.id.rb_time_two).isChecked = true
            }
            9 -> {
                requireView().findViewById<RadioButton>(R.id.rb_time_three).isChecked = true
            }
            10 -> {
                requireView().findViewById<RadioButton>(R.id.rb_time_four).isChecked = true
            }
            11 -> {
                requireView().findViewById<RadioButton>(R.id.rb_time_five).isChecked = true
            }
            12 -> {
                requireView().findViewById<RadioButton>(R.id.rb_time_six).isChecked = true
            }
            13 -> {
                requireView().findViewById<RadioButton>(R.id.rb_time_sven).isChecked = true
            }
        }
    }

    /**
     * Rewrites the labels of day options two through seven, each a fixed prefix followed by the
     * time in parentheses, e.g. "09:00" becomes "(09:00)". The first day option keeps its layout
     * text. Like the other view methods, this needs the view to exist.
     */
    internal fun aginSetDayTime(time: String){

        requireView().findViewById<RadioButton>(R.id.rb_day_two).setText("当天 (" + time + ")")
        requireView().findViewById<RadioButton>(R.id.rb_day_three).setText("提前1天 (" + time + ")")
        requireView().findViewById<RadioButton>(R.id.rb_day_four).setText("提前2天 (" + time + ")")
        requireView().findViewById<RadioButton>(R.id.rb_day_five).setText("提前3天 (" + time + ")")
        requireView().findViewById<RadioButton>(R.id.rb_day_six).setText("提前5天 (" + time + ")")
        requireView().findViewById<RadioButton>(R.id.rb_day_sven).setText("提前一周 (" + time + ")")

    }


    /**
     * Called once per confirm with the chosen label, its 0–13 code and the stored hour and min.
     */
    interface SelectorRemindTimeListener {
        fun remindTime(time: String,remindType:Int,hour: String?,min:String?)
    }
}
