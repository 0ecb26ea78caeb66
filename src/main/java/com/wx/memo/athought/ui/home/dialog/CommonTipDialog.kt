/*
 * Shows a confirm/cancel tip dialog built on BaseDialogKJ: the constructor values are stored, and
 * init fills the layout from them and wires both buttons. Each button first calls its optional
 * listener and then dismisses, so callers only need to register a listener through the setters
 * before the user clicks. Optional pieces fall back to the layout: an empty title hides the title
 * row, null content or confirm text keeps the layout's own text, and isShowCancle set to false
 * hides the cancel button.
 */
package com.wx.memo.athought.ui.home.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.wx.memo.athought.R
import com.wx.memo.athought.ui.base.BaseDialogKJ

class CommonTipDialog(
  context: Context,
  title: String,
  content: String,
  private var isShowCancle: Boolean = true,
  private var mConfirm: String? = null
) : BaseDialogKJ(context) {
  private var mTitle: String? = title
  private var mContent: String? = content
  var onClickListen: OnClickListen? = null

  var onClickCancleListen: OnCancleClickListen? = null
  fun setCancleListen(onClickListen: OnCancleClickListen) {
    this.onClickCancleListen = onClickListen
  }

  fun setConfirmListen(onClickListen: OnClickListen) {
    this.onClickListen = onClickListen
  }

  override fun setEnterAnim(): Nothing? {
    return null
  }

  override fun setExitAnim(): Nothing? {
    return null
  }

  override fun init() {
    findViewById<TextView>(R.id.tv_cancle)
      .setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
          if (onClickCancleListen != null) {
            onClickCancleListen!!.onClickCancle()
          }
          dismiss()
        }
      })
    findViewById<TextView>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        if (onClickListen != null) {
          onClickListen!!.onClickConfrim()
        }
        dismiss()
      }
    })
    // Both null and zero-length titles hide the row instead of leaving an empty header.
    if (mTitle.isNullOrEmpty()) {
      findViewById<TextView>(R.id.tv_title).visibility = View.GONE
    } else {
      findViewById<TextView>(R.id.tv_title).text = mTitle
    }
    mContent?.apply {
      findViewById<TextView>(R.id.tv_content).text = mContent
    }
    if (!isShowCancle) {
      findViewById<TextView>(R.id.tv_cancle).visibility = View.GONE
    }
    mConfirm?.apply {
      findViewById<TextView>(R.id.tv_confirm).text = mConfirm
    }
  }


  override val contentViewId: Int
    get() = R.layout.dialog_common_tip

  /**
   * Passes 0.8 to the base dialog as its width scale.
   */
  override fun setWidthScale(): Float {
    return 0.8f
  }

  interface OnCancleClickListen {
    fun onClickCancle()
  }

  interface OnClickListen {
    fun onClickConfrim()
  }
}
