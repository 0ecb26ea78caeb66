/*
 * As a Runnable, calls showSoft(1) on the schedule dialog when its view contains the title field.
 */
package com.wx.memo.athought.ui.home.dialog

import android.widget.EditText
import com.wx.memo.athought.R

class ShowSoftRunnable(val dialog: BottomScheduleCreateDialog) : Runnable {
  override fun run() {

    val editText = dialog.requireView().findViewById<EditText>(R.id.et_title)

    editText?.let {
      dialog.showSoft(1)
    }

  }
}
