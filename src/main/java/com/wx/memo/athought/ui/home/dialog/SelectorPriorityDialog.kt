/*
 * Shows a bottom dialog with four priority radio buttons, preselects the one matching
 * priorityleve, and on confirm passes the chosen label and an index from 0 to 3 to the
 * SelectorPriorityListener. setLeve ties the stored level to the radio group and runs again
 * through updateLeve; every dismiss notifies the DismissListener without a value.
 */
package com.wx.memo.athought.ui.home.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.wx.memo.athought.R

/**
 * priorityleve defaults to -1, which selects no button.
 */
class SelectorPriorityDialog(var mcontext: Context? = null, var priorityleve: Int? = -1) :
    YNCommonDialog() {

    private var mListener: DismissListener? = null
    private var mSelectorPriorityListener: SelectorPriorityListener? = null

    private fun initView() {
        requireView().findViewById<TextView>(R.id.tv_cancle).setOnClickListener({ dismiss() })
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener({
            // Without a SelectorPriorityListener nothing is read, but confirm still closes the
            // dialog.
            mSelectorPriorityListener?.run {
                // These defaults are sent when no button is checked, so an empty choice reports
                // index 0 with the fixed fallback label; a checked second button reports its own
                // text with index 1.
                var priority = 0
                var name = "不重要不紧急"
                val rbs = requireView().findViewById<RadioGroup>(R.id.rg_priority)
                when (rbs.checkedRadioButtonId) {
                    R.id.rb_priority_one -> {
                        name = requireView().findViewById<RadioButton>(R.id.rb_priority_one).text.toString()
                        priority = 0
                    }
                    R.id.rb_priority_two -> {
                        name = requireView().findViewById<RadioButton>(R.id.rb_priority_two).text.toString()
                        priority = 1
                    }
                    R.id.rb_priority_three -> {
                        name = requireView().findViewById<RadioButton>(R.id.rb_priority_three).text.toString()
                        priority = 2
                    }
                    R.id.rb_priority_four -> {
                        name = requireView().findViewById<RadioButton>(R.id.rb_priority_four).text.toString()
                        priority = 3
                    }
                }
                getPriority(name, priority)

            }
            dismiss()
        })
        setLeve()
    }

    private fun setLeve() {
        // Only 0 to 3 check a button; null, -1 or any other value leaves the group as it is, so an
        // earlier check stays.
        when (priorityleve) {
            0 -> {
                requireView().findViewById<RadioButton>(R.id.rb_priority_one).isChecked = true
            }
            1 -> {
                requireView().findViewById<RadioButton>(R.id.rb_priority_two).isChecked = true

            }
            2 -> {
                requireView().findViewById<RadioButton>(R.id.rb_priority_three).isChecked = true

            }
            3 -> {
                requireView().findViewById<RadioButton>(R.id.rb_priority_four).isChecked = true

            }
        }
    }

    /**
     * Runs on confirm, on cancel and during restore.
     */
    override fun dismiss() {
        if (mListener != null) {
            mListener!!.onDismiss()
        }
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.bottom_dialog)
        // Restored by the fragment manager, it has lost the caller's listener, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    fun setDismissListener(listener: DismissListener) {
        this.mListener = listener
    }


    fun setSelectorPriorityListener(listener: SelectorPriorityListener) {
        this.mSelectorPriorityListener = listener
    }



    interface DismissListener {
        fun onDismiss()
    }

    /**
     * Calls setLeve at once, which reads requireView(), so this works only after the view exists;
     * earlier it throws IllegalStateException.
     */
    fun updateLeve(priorityleve: Int? = -1) {
        this.priorityleve = priorityleve
        setLeve()
    }

    /**
     * Receives the button text and its index, 0 to 3.
     */
    interface SelectorPriorityListener {
        fun getPriority(name: String, prority: Int)
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun getLayoutId() = R.layout.dialog_priority
}
