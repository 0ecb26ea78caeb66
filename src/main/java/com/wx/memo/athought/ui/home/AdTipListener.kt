/*
 * Handles the tip dialog's two outcomes. Cancelling refreshes the activity's schedule at once.
 * Clicking loads a preloaded source whose close callback, AdResultCallback, performs the same
 * refresh.
 */
package com.wx.memo.athought.ui.home

import com.talrevo.base.YSky
import com.talrevo.luck.na_and_vi.LuckSource
import com.wx.memo.athought.ui.home.dialog.AdTipDialog

class AdTipListener(val activity: EditNoteActivity) : AdTipDialog.Linstener {
    override fun onCancle() {
            activity.updateSchedule()
    }

    override fun onClick() {
        LuckSource.Builder(
            activity,
            YSky.findXBeanByPositionId(YSky.decode(YSky.XT_FULLVIDEO))
        ).setPreload(true).setYResultCallBack(AdResultCallback(this)).builder().load()
    }

}
