/*
 * Refreshes the editing activity's schedule when the loaded content closes; success does nothing.
 */
package com.wx.memo.athought.ui.home

import com.talrevo.luck.listener.YResultCallBack

class AdResultCallback(private val listener: AdTipListener):YResultCallBack {
    override fun onSuccess() {

    }

    override fun onClose() {
        listener.activity.updateSchedule()
    }
}
