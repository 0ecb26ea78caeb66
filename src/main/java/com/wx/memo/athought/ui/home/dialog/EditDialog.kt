/*
 * Collects a non-blank remark and hands it, trimmed, to a registered RemarkListener. onCreate sets
 * the no-title style, viewCreated wires the buttons through initView, and the cancel button simply
 * dismisses.
 */
package com.wx.memo.athought.ui.home.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.wx.memo.athought.R

class EditDialog(mcontext: Context? = null) : YNCommonDialog() {
  /**
   * Falls back to requireContext() when no context was passed, so with a null argument it must
   * only be read once the dialog is attached.
   */
  val mcontext: Context by lazy { mcontext ?: requireContext() }
  private var mRemarkListener: RemarkListener?= null


  private fun initView() {
    requireView().findViewById<TextView>(R.id.tv_cancle).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        dismiss()
      }

    })
    requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        // With no listener registered, confirm does nothing and the dialog stays open.
        if (mRemarkListener != null) {
          // Whitespace-only input counts as empty and shows a toast while the dialog stays open;
          // otherwise input such as "  note " reaches the listener as "note".
          if (requireView().findViewById<EditText>(R.id.et_remark).text.toString().trim().isEmpty()) {
            Toast.makeText(mcontext,"请输入备注内容",Toast.LENGTH_SHORT).show()
          } else {
            mRemarkListener!!.getRemark(requireView().findViewById<EditText>(R.id.et_remark).text.toString().trim())
            dismiss()
          }
        }
      }
    })
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NO_TITLE, R.style.no_title_dialog)
  }

  override fun getLayoutId(): Int {
    return R.layout.edit_remark_dialog
  }


  override fun viewCreated(view: View, savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    initView()
  }
  interface  RemarkListener {
    fun getRemark(remark:String);
  }

  fun setRemarkListener(remarkListener: RemarkListener) {
    this.mRemarkListener = remarkListener
  }

  override fun setWidthScale(): Float {
    return 0.8f
  }
}
