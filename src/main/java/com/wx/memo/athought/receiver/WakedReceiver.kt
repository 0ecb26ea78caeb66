/*
 * On a push-SDK wake callback, runs the default handling, then calls YSky.reqYReportActivity with
 * "1".
 */
package com.wx.memo.athought.receiver

import cn.jpush.android.service.WakedResultReceiver
import com.talrevo.base.YSky

class WakedReceiver : WakedResultReceiver() {
    override fun onWake(wakeType: Int) {
        super.onWake(wakeType)

        YSky.reqYReportActivity("1")

    }
}
