/*
 * A dialog fragment for choosing how a memo repeats, reporting the choice through a listener. When
 * the view is created, one option is labelled with today's weekday from DateUtils.getWeek. On
 * confirm, the checked button maps to repeatType 1 or 2, with default text and 0 for every other
 * case, and the result goes to the listener before the dialog closes. updateRepeat uses the same
 * codes to preselect an option and needs the view to exist.
 */
package com.wx.memo.athought.ui.home.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.wx.memo.athought.R
import com.wx.memo.athought.utils.DateUtils

class SelectorRepeatTimeDialog(mcontext: Context? = null) : YNCommonDialog() {

    private var mSelectorRepeatTimeListener: SelectorRepeatTimeListener? = null
    /**
     * Lazy: when no context was passed in, it falls back to requireContext on first read, which
     * needs the fragment to be attached.
     */
    val mcontext: Context by lazy { mcontext ?: requireContext() }


    override fun getLayoutId() = R.layout.dialog_selector_repeat

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {

        // The weekday comes from the current time when the view is created, not from any date
        // passed in, so it stays fixed while the dialog is open.
        requireView().findViewById<RadioButton>(R.id.rb_repeat_four).setText("每" + DateUtils.getWeek(System.currentTimeMillis()))

        requireView().findViewById<TextView>(R.id.tv_cancle).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                dismiss()
            }

        })

        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // These defaults are sent for the first option, for no selection, and for any
                // checked button not matched below.
                var time = "无"
                var repeatType = 0
                if(mSelectorRepeatTimeListener != null){
                    when(requireView().findViewById<RadioGroup>(R.id.rg_repeat).checkedRadioButtonId){
                        R.id.rb_repeat_two -> {
                            time = requireView().findViewById<RadioButton>(R.id.rb_repeat_two).text.toString()
                            repeatType = 1
                        }
                        R.id.rb_repeat_four -> {
                            time = requireView().findViewById<RadioButton>(R.id.rb_repeat_four).text.toString()
                            repeatType = 2
                        }
                    }
                    // The time text is the checked button's label, including the weekday written
                    // at view creation for the fourth option.
                    mSelectorRepeatTimeListener!!.repeatTime(time,repeatType)
                }
                dismiss()
            }

        })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog style has to be set in onCreate, before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.selector_dialog)
        // Restored by the fragment manager, it has lost the caller's listener, so it closes.
        if (savedInstanceState != null) dismiss()
    }


    fun setSelectorRepeatTimeListener(selectorRepeatTimeListener: SelectorRepeatTimeListener) {
        mSelectorRepeatTimeListener = selectorRepeatTimeListener
    }

    /**
     * Codes 0, 1 and 2 match what confirm reports, with 0 checking the first option. Any other
     * value leaves the current selection unchanged.
     */
    fun updateRepeat(repeatType: Int){
        when(repeatType){
            0 -> {
                requireView().findViewById<RadioButton>(R.id.rb_repeat_one).isChecked = true
            }
            1 -> {
                requireView().findViewById<RadioButton>(R.id.rb_repeat_two).isChecked = true
            }
            2 -> {
                requireView().findViewById<RadioButton>(R.id.rb_repeat_four).isChecked = true
            }
        }
    }


    interface SelectorRepeatTimeListener {
        fun repeatTime(time: String,repeatType:Int)
    }
}
