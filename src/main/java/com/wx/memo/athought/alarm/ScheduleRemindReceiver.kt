package com.wx.memo.athought.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.wx.memo.athought.dao.AppDatabase
import com.wx.memo.athought.utils.ActivityUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Gets a schedule's alarm from Config: loads the schedule by id, arms its next reminder (a
 * repeating one's next day or week) and shows ScheduleRemindDialog over the current activity.
 * A schedule deleted or completed since is not shown; with no activity open there is nothing
 * to show it over.
 */
class ScheduleRemindReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val id = intent.getIntExtra(Config.SCHEDULE_ID, 0)
        val result = goAsync()
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val schedule = AppDatabase.getInstance().ScheduleDao().queryScheduleById(id)
                if (schedule != null && !schedule.isComplate) {
                    Config.scheduleNextSchedule(schedule)
                    runCatching { ActivityUtil.getInstance().currentActivity() }.getOrNull()?.let {
                        ScheduleRemindDialog(it, schedule).showDialog(it.supportFragmentManager)
                    }
                }
            } finally {
                result.finish()
            }
        }
    }
}
