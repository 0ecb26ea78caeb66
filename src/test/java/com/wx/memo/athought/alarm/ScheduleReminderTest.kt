/*
 * Tests the schedule reminder flow on Robolectric. Schedules are saved through the Koin-provided
 * view model, armed or cancelled with Config.scheduleNextSchedule and Config.cancelSchedule, and
 * checked in the shadow AlarmManager by the schedule id each pending intent carries. Firing an
 * alarm while an activity is open must show ScheduleRemindDialog. Its buttons either mark the row
 * complete in Room or arm the alarm again after a chosen delay. Each test wipes the schedule table
 * afterwards, and AppTest stops Koin, so rows and alarms don't carry over between tests.
 */
package com.wx.memo.athought.alarm

import android.app.AlarmManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.wx.memo.athought.AppTest
import com.wx.memo.athought.R
import com.wx.memo.athought.awaitValue
import com.wx.memo.athought.dao.AppDatabase
import com.wx.memo.athought.dao.ScheduleDaoBean
import com.wx.memo.athought.ui.ManageSpaceActivityScanKJ
import com.wx.memo.athought.vm.ScheduleModelKJ
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

@RunWith(RobolectricTestRunner::class)
class ScheduleReminderTest : AppTest() {

    /**
     * A getter rather than a stored value, so every access asks the current Application for its
     * AlarmManager shadow.
     */
    private val alarms: ShadowAlarmManager
        get() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager::class.java))

    /**
     * Also a getter: each use calls AppDatabase.getInstance() again instead of keeping one DAO for
     * the life of the test object.
     */
    private val dao get() = AppDatabase.getInstance().ScheduleDao()

    /**
     * Blocks until every schedule row is deleted, so the next test starts on an empty table.
     */
    @After
    fun clear() = runBlocking { dao.deleteAll() }

    /** Today plus days, at hour:minute. */
    private fun at(days: Int, hour: Int, minute: Int = 0) = Calendar.getInstance().apply {
        // Days are added before the fields are set, so a day past the month's end still rolls
        // over. Seconds and milliseconds are zeroed, so two calls with the same arguments give
        // equal values, which the exact-time assertions depend on. For example, at(1, 9, 30) is
        // tomorrow at 09:30:00.000 local time.
        add(Calendar.DAY_OF_MONTH, days)
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /** Saved the way the app saves a new schedule, through the view model. */
    private fun saved(title: String, start: Long, allDay: Boolean, remind: Int, repeat: Int = 0, repeatText: String = "无") =
        ScheduleDaoBean().apply {
            scheduleTitle = title
            startDayTime = start
            endDayTime = start
            isAllDay = allDay
            remindType = remind
            remindHourTime = "08"
            remindMineTime = "30"
            repeatType = repeat
            repeatContent = repeatText
            // The armsOne… test asserts bean.id > 0 afterwards, so it counts on insertSchedule
            // setting the id on this same object.
            val model = KoinContextHandler.get().get<ScheduleModelKJ>()
            model.insertSchedule(this, "saved")
            // Polls until keyEvent holds a value, so the bean is armed only after the insert has
            // reported back on the main thread.
            awaitValue<String> { model.keyEvent.value }
        }

    /**
     * Keys each armed alarm by the schedule id in its PendingIntent's saved intent; an intent
     * without the extra reads as id 0.
     */
    private fun alarmTimes() = alarms.scheduledAlarms.associate {
        shadowOf(it.operation).savedIntent.getIntExtra(Config.SCHEDULE_ID, 0) to it.triggerAtTime
    }

    /**
     * Dialogs here are fragments, so they are found in the support fragment manager; the result is
     * null when none of type T is attached.
     */
    private inline fun <reified T> FragmentActivity.dialog(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    /** Fires the schedule's alarm with an activity open, and waits for the reminder over it. */
    private fun fire(): Pair<FragmentActivity, ScheduleRemindDialog> {
        val activity = Robolectric.buildActivity(ManageSpaceActivityScanKJ::class.java).setup().get()
        // single() fails unless exactly one alarm is armed.
        alarms.fireAlarm(alarms.scheduledAlarms.single())
        // The dialog counts only once its view exists, so callers can look up its widgets right
        // away.
        return activity to awaitValue { activity.dialog<ScheduleRemindDialog>()?.takeIf { it.view != null } }
    }

    @Test
    fun armsOneAlarmAtTheRemindTimeReplacedWhenArmedAgainAndCancelled() {
        val bean = saved("dentist", at(1, 10), allDay = false, remind = 10)

        // Arming the same bean twice must still leave one alarm, which the single-entry map below
        // checks.
        Config.scheduleNextSchedule(bean)
        Config.scheduleNextSchedule(bean)

        assertTrue(bean.id > 0)
        // A 10:00 start with remindType 10 is expected to ring at 09:30 the same day, tomorrow.
        assertEquals(mapOf(bean.id to at(1, 9, 30)), alarmTimes())
        Config.cancelSchedule(bean)
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun armsNothingForACompletedScheduleOrOneWithoutReminder() {
        // Armed once while open, then again after being marked complete; whatever the first call
        // did, the alarm list must end empty.
        val done = saved("done", at(2, 10), allDay = true, remind = 1)
        Config.scheduleNextSchedule(done)
        done.isComplate = true
        Config.scheduleNextSchedule(done)
        // remindType 7 is the case the test's name gives as having no reminder.
        Config.scheduleNextSchedule(saved("no reminder", at(2, 10), allDay = false, remind = 7))

        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun repeatingSchedulesArmTheirNextOccurrence() {
        // Taken before arming, so both expected times are worked out against the same moment.
        val now = System.currentTimeMillis()
        // Every day, all day, reminded the day before at 08:30.
        val daily = saved("gym", at(-10, 0), allDay = true, remind = 2, repeat = 1, repeatText = "每天")
        // Every Wednesday at 10:00, on time; started on some other day three weeks ago.
        val weekly = saved("team", at(-20, 10), allDay = false, remind = 8, repeat = 2, repeatText = "每周三")

        Config.scheduleNextSchedule(daily)
        Config.scheduleNextSchedule(weekly)

        // Tries 10:00 today and on each of the next seven days, taking the first Wednesday still
        // in the future. The eighth day is needed when today is a Wednesday and 10:00 has passed:
        // on a Wednesday at 11:00 the answer is at(7, 10).
        val nextWednesday = (0..7).map { at(it, 10) }.first {
            it > now && Calendar.getInstance().apply { timeInMillis = it }.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY
        }
        // The daily reminder is today at 08:30 while that is still ahead, otherwise tomorrow at
        // 08:30. At 07:00 it is today; at 09:00 it is tomorrow.
        val expected = mapOf(daily.id to at(0, 8, 30).let { if (it > now) it else at(1, 8, 30) }, weekly.id to nextWednesday)
        assertEquals(expected, alarmTimes())
    }

    @Test
    fun firedAlarmShowsTheReminderAndIKnowCompletesTheSchedule() {
        // remindType 8 is on time, as the weekly case above notes.
        val bean = saved("call mum", at(1, 10), allDay = false, remind = 8)
        Config.scheduleNextSchedule(bean)

        val (activity, dialog) = fire()

        assertEquals("call mum", dialog.requireView().findViewById<TextView>(R.id.tv_schedule_title).text)
        dialog.requireView().findViewById<View>(R.id.dialog_schedule_remind_i_know).performClick()
        // Each poll reads the row under runBlocking. A missing or not-yet-complete row gives null,
        // so polling continues until the 500 tries of awaitValue run out.
        awaitValue { runBlocking { dao.queryScheduleById(bean.id) }?.takeIf { it.isComplate } }
        // The dialog closes once the update is saved.
        awaitValue { activity.takeIf { it.dialog<ScheduleRemindDialog>() == null } }
    }

    @Test
    fun laterChoiceArmsTheReminderAgainAfterThatDelay() {
        val bean = saved("standup", at(1, 10), allDay = true, remind = 1)
        Config.scheduleNextSchedule(bean)
        val (activity, dialog) = fire()

        // This button doesn't arm anything by itself; it opens the delay dialog, which the next
        // line waits for.
        dialog.requireView().findViewById<View>(R.id.dialog_schedule_remind_ten_late).performClick()
        val delay = awaitValue { activity.dialog<ScheduleRemindDelayDilalog>()?.view }
        // before and after bracket the click, so the alarm, one hour after it, must fall in
        // [before + 3,600,000, after + 3,600,000] ms. For example, a click between 1,000 and 1,005
        // ms gives 3,601,000 to 3,601,005. It also follows that the click arms the alarm before
        // returning.
        val before = System.currentTimeMillis()
        delay.findViewById<View>(R.id.tv_delay_one_hour).performClick()
        val after = System.currentTimeMillis()

        // getValue throws if no alarm carries this schedule's id.
        val time = alarmTimes().getValue(bean.id)
        assertTrue(time in before + 3_600_000..after + 3_600_000)
        // Lets the dismissals posted to the main looper run before checking that both dialogs are
        // gone.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, activity.dialog<ScheduleRemindDialog>())
        assertEquals(null, activity.dialog<ScheduleRemindDelayDilalog>())
    }

    @Test
    fun aReminderRestoredWithItsScreenClosesInsteadOfCrashing() {
        Config.scheduleNextSchedule(saved("dentist", at(1, 10), allDay = false, remind = 10))
        val controller = Robolectric.buildActivity(ManageSpaceActivityScanKJ::class.java).setup()
        alarms.fireAlarm(alarms.scheduledAlarms.single())
        awaitValue { controller.get().dialog<ScheduleRemindDialog>()?.view }

        // recreate destroys the activity and builds a new one from its saved state, the restored
        // reminder dialog included.
        val activity = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        // After the main looper idles, the restored reminder must have been removed.
        assertEquals(null, activity.dialog<ScheduleRemindDialog>())
    }
}
