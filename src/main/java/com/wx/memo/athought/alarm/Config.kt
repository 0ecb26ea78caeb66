package com.wx.memo.athought.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.AlarmManagerCompat
import com.wx.memo.athought.app.AthoughtApplication
import com.wx.memo.athought.dao.ScheduleDaoBean
import java.util.Calendar

/**
 * 日程提醒的闹钟: one AlarmManager alarm per schedule, keyed by its id, so arming again replaces
 * it. ScheduleRemindReceiver gets it when it fires.
 */
object Config {

    const val SCHEDULE_ID = "schedule_id"

    /** Remind types 1 to 6 (all-day): 当天, 提前1天, 2天, 3天, 5天, 一周, at remindHourTime:remindMineTime. */
    private val DAYS_BEFORE = intArrayOf(0, 1, 2, 3, 5, 7)

    /** Remind types 8 to 13 (timed): 准时, 提前5分钟, 30分钟, 1小时, 1天, 2天 before the start. */
    private val TIME_BEFORE = arrayOf(
        Calendar.MINUTE to 0, Calendar.MINUTE to 5, Calendar.MINUTE to 30,
        Calendar.HOUR_OF_DAY to 1, Calendar.DAY_OF_MONTH to 1, Calendar.DAY_OF_MONTH to 2
    )

    /**
     * Arms the schedule's next reminder after now; a completed schedule, one without a reminder
     * (types 0 and 7) or one whose last reminder has passed has its alarm cancelled instead.
     */
    fun scheduleNextSchedule(bean: ScheduleDaoBean) {
        val time = if (bean.isComplate) null else nextRemindTime(bean, System.currentTimeMillis())
        if (time == null) cancelSchedule(bean) else setAlarm(bean, time)
    }

    /** Arms the schedule's alarm the given number of seconds from now (the "later" choices). */
    fun setupScheduleClock(bean: ScheduleDaoBean, seconds: Int) {
        setAlarm(bean, System.currentTimeMillis() + seconds * 1000L)
    }

    fun cancelSchedule(bean: ScheduleDaoBean) {
        alarmManager().cancel(remindIntent(bean))
    }

    /**
     * The first reminder after now: of the start day alone, or of each day from it (repeatType 1,
     * 每天), or of each week from the first day on the weekday that repeatContent ends with
     * (repeatType 2, e.g. 每周三; the start day's weekday when it names none).
     */
    private fun nextRemindTime(bean: ScheduleDaoBean, now: Long): Long? {
        val day = Calendar.getInstance()
        day.timeInMillis = bean.startDayTime ?: return null
        day.set(Calendar.SECOND, 0)
        day.set(Calendar.MILLISECOND, 0)
        val step = when (bean.repeatType) {
            1 -> 1
            2 -> 7
            else -> 0
        }
        // Calendar's weekday of that last character (日 or 天 is Sunday), or 0.
        val weekday = "日一二三四五六天".indexOf(bean.repeatContent?.lastOrNull() ?: ' ') % 7 + 1
        if (step == 7 && weekday > 0) {
            while (day.get(Calendar.DAY_OF_WEEK) != weekday) day.add(Calendar.DAY_OF_MONTH, 1)
        }
        while (true) {
            val remind = remindTime(bean, day) ?: return null
            if (remind > now) return remind
            if (step == 0) return null
            day.add(Calendar.DAY_OF_MONTH, step)
        }
    }

    private fun remindTime(bean: ScheduleDaoBean, day: Calendar): Long? {
        val remind = day.clone() as Calendar
        when (val type = bean.remindType ?: 0) {
            in 1..6 -> {
                // As the remind dialog does, a missing time is 09:00.
                remind.set(Calendar.HOUR_OF_DAY, bean.remindHourTime?.toIntOrNull() ?: 9)
                remind.set(Calendar.MINUTE, bean.remindMineTime?.toIntOrNull() ?: 0)
                remind.add(Calendar.DAY_OF_MONTH, -DAYS_BEFORE[type - 1])
            }
            in 8..13 -> remind.add(TIME_BEFORE[type - 8].first, -TIME_BEFORE[type - 8].second)
            else -> return null
        }
        return remind.timeInMillis
    }

    private fun setAlarm(bean: ScheduleDaoBean, time: Long) {
        AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager(), AlarmManager.RTC_WAKEUP, time, remindIntent(bean))
    }

    private fun alarmManager() =
        AthoughtApplication.CONTEXT.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    private fun remindIntent(bean: ScheduleDaoBean): PendingIntent {
        val context = AthoughtApplication.CONTEXT
        val intent = Intent(context, ScheduleRemindReceiver::class.java).putExtra(SCHEDULE_ID, bean.id)
        return PendingIntent.getBroadcast(
            context, bean.id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
