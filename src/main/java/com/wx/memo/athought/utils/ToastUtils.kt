/*
 * Shows a long toast through the application context, so no activity is needed.
 */
package com.wx.memo.athought.utils

import android.widget.Toast
import com.wx.memo.athought.app.AthoughtApplication

object ToastUtils {

    fun showLong(text: String) {
        Toast.makeText(AthoughtApplication.CONTEXT, text, Toast.LENGTH_LONG).show()
    }
}
