package com.wx.memo.athought.ui.home

import androidx.lifecycle.Observer
import com.wx.memo.athought.alarm.Config
import com.wx.memo.athought.utils.RxUtils
import com.wx.memo.athought.vm.ScheduleModelKJ

class DeleteConfirmListener(private val mActivity: EditNoteActivity) : RxUtils.OnEvent {

    override fun onEventClick() {
        // Nothing happens when no schedule is loaded.
        if (null != mActivity.scheduleDaoBean) {
            (mActivity.mViewModel as ScheduleModelKJ).deleteSchedule(
                mActivity.scheduleDaoBean!!,
                "delete_schedule"
            )
            (mActivity.mViewModel as ScheduleModelKJ).keyEvent.observe(mActivity, object : Observer<String> {
                // Closes with result code 101 only when the view model emits the same key passed
                // to deleteSchedule; the deleted schedule's reminder goes with it.
                override fun onChanged(s: String) {
                    if (s == "delete_schedule") {
                        Config.cancelSchedule(mActivity.scheduleDaoBean!!)
                        mActivity.setResult(101)
                        mActivity.finish()
                    }
                }
            })
        }
    }

}
