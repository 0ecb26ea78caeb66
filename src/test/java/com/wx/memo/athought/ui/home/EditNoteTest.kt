/*
 * Tests EditNoteActivity, opened with a noteId extra for a row stored with the helpers inherited
 * from HomeHost. The screen must show the stored fields and let each selector dialog and the
 * subtask list change them. Saving or deleting updates Room and the alarms keyed by schedule id,
 * then finishes with result code 101. openEdit waits for the view model's schedule LiveData to
 * answer before any test touches the screen. closeEdit tears the screen down after each test.
 */
package com.wx.memo.athought.ui.home

import android.app.Activity
import android.app.AlarmManager
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.talrevo.base.YSky
import com.wx.memo.athought.R
import com.wx.memo.athought.alarm.Config
import com.wx.memo.athought.awaitValue
import com.wx.memo.athought.bean.ChildTaskBean
import com.wx.memo.athought.ui.home.adapter.NotesAdapter
import com.wx.memo.athought.ui.home.adapter.UploadaImageAdapter
import com.wx.memo.athought.ui.home.dialog.AdTipDialog
import com.wx.memo.athought.ui.home.dialog.CommonTipDialog
import com.wx.memo.athought.ui.home.dialog.NewCreatProjectDialog
import com.wx.memo.athought.ui.home.dialog.SelecotProjectDialog
import com.wx.memo.athought.ui.home.dialog.SelectorDateDialog
import com.wx.memo.athought.ui.home.dialog.SelectorPriorityDialog
import com.wx.memo.athought.ui.home.dialog.SelectorRemindTimeDialog
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EditNoteTest : HomeHost() {

    /**
     * Kept in a field so closeEdit can tear the screen down and the recreate test can reach the
     * rebuilt activity.
     */
    private var edit: ActivityController<EditNoteActivity>? = null

    @After
    fun closeEdit() {
        // The safe calls make this a no-op when no screen was opened.
        edit?.pause()?.stop()?.destroy()
        edit = null
    }

    /** The edit screen for that intent, once the query for its schedule has answered. */
    private fun openEdit(intent: Intent): EditNoteActivity {
        edit = Robolectric.buildActivity(EditNoteActivity::class.java, intent).setup()
        val screen = edit!!.get()
        var answered = false
        // Any emission sets the flag, a null one included. That is how the last test's missing id
        // still gets past the wait.
        screen.getMViewModel().schedule.observeForever { answered = true }
        // awaitValue wants a non-null value, so takeIf turns false into null and polling goes on.
        awaitValue { answered.takeIf { it } }
        return screen
    }

    private fun openEdit(id: Int) =
        openEdit(Intent(RuntimeEnvironment.getApplication(), EditNoteActivity::class.java).putExtra("noteId", id))

    /**
     * Settles first, so the rows are laid out and bound. findViewHolderForAdapterPosition gives
     * null for an unbound row, and the !! then fails.
     */
    private fun RecyclerView.tapRow(position: Int) {
        settle()
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun EditNoteActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Keeps the armed alarms whose saved intent carries this schedule id; an intent without the
     * extra reads as id 0.
     */
    private fun alarmsOf(id: Int) =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager::class.java)).scheduledAlarms
            .filter { shadowOf(it.operation).savedIntent.getIntExtra(Config.SCHEDULE_ID, 0) == id }

    /**
     * Builds the JSON that childTasks stores, in the given order, so saved subtasks can be
     * compared with it as plain strings.
     */
    private fun tasks(vararg done: Pair<String, Boolean>) = Gson().toJson(done.map { ChildTaskBean(it.first, it.second) })

    @Test
    fun showsTheStoredSchedulesFields() {
        val row = stored("dentist", day(3)) {
            projectName = "工作"; iconLevel = 1; iconColorLevel = 18
            remindType = 2; repeatType = 1; remark = "bring card"
            childTasks = tasks("call" to true, "pay" to false)
        }
        val screen = openEdit(row.id)

        assertEquals("编辑日程", screen.text(R.id.tv_title))
        assertEquals("删除日程", screen.text(R.id.tv_delete_note))
        assertEquals("dentist", screen.text(R.id.tv_note_title))
        assertEquals("工作", screen.text(R.id.tv_project_name))
        // The test expects remindType 2 to show the day-before 09:00 label that the save test also
        // picks.
        assertEquals("提前1天(09:00)", screen.text(R.id.tv_selector_remind_date))
        assertEquals("每天", screen.text(R.id.tv_repeat_date))
        // One of the two subtasks is done ("call"), so the counter reads 1/2.
        assertEquals("1/2", screen.text(R.id.tv_child_task_number))
        assertEquals("bring card", screen.text(R.id.et_remark))
        // The photo row offers its add tile.
        assertEquals(listOf("add"), (screen.findViewById<RecyclerView>(R.id.ry_img).adapter as UploadaImageAdapter).data)
    }

    @Test
    fun editedRowsAreSavedAndTheReminderArmedWithResult101() {
        val row = stored("dentist", day(3)) { childTasks = tasks("call" to true, "pay" to false) }
        val screen = openEdit(row.id)
        val fragments = screen.supportFragmentManager

        // Each selector is a DialogFragment found in the activity's fragment manager, and its
        // tv_confirm applies the choice.
        screen.findViewById<View>(R.id.ly_priority).performClick()
        val priority = fragments.shown<SelectorPriorityDialog>().requireView()
        priority.findViewById<RadioButton>(R.id.rb_priority_two).isChecked = true
        priority.findViewById<View>(R.id.tv_confirm).performClick()

        // Reminded a day before, at 09:00.
        screen.findViewById<View>(R.id.ly_selector_remind_date).performClick()
        val remind = fragments.shown<SelectorRemindTimeDialog>().requireView()
        remind.findViewById<RadioButton>(R.id.rb_day_three).isChecked = true
        remind.findViewById<View>(R.id.tv_confirm).performClick()
        // The label changes on confirm, before anything is saved.
        assertEquals("提前1天(09:00)", screen.text(R.id.tv_selector_remind_date))

        screen.findViewById<View>(R.id.ly_project).performClick()
        val project = fragments.shown<SelecotProjectDialog>().requireView()
        project.findViewById<RecyclerView>(R.id.ry_project).child(1, R.id.iv_item_line_l).performClick()
        project.findViewById<View>(R.id.tv_confirm).performClick()

        screen.findViewById<View>(R.id.ly_month).performClick()
        val colours = fragments.shown<NewCreatProjectDialog>().requireView()
        // The fifth colour row; the assertion below expects it saved as monthbg_color_5.
        colours.findViewById<RecyclerView>(R.id.ry_project_bg).tapRow(4)
        colours.findViewById<View>(R.id.tv_confirm).performClick()

        // Subtasks: "pay" done, "call" deleted, "post" added.
        val subtasks = screen.findViewById<RecyclerView>(R.id.rv_task)
        // Marking "pay" done and deleting "call" leaves one done subtask out of one, which the
        // counter shows next.
        subtasks.child(1, R.id.steckChooseSettingImage).performClick()
        subtasks.child(0, R.id.iv_delete_event).performClick()
        assertEquals("1/1", screen.text(R.id.tv_child_task_number))
        screen.findViewById<EditText>(R.id.et_subtask).setText("post")
        screen.findViewById<View>(R.id.iv_add_task).performClick()

        // tv_right saves. Saving finishes asynchronously, so finishing is polled below.
        screen.findViewById<View>(R.id.tv_right).performClick()

        awaitValue { screen.isFinishing.takeIf { it } }
        assertEquals(101, shadowOf(screen).resultCode)
        val saved = rows().single()
        // Per this assertion, rb_priority_two saves priorityleve 1, and rb_day_three saves
        // remindType 2.
        assertEquals(listOf(1, 2, "工作", "monthbg_color_5"), listOf(saved.priorityleve, saved.remindType, saved.projectName, saved.monthViewBackground))
        assertEquals(tasks("pay" to true, "post" to false), saved.childTasks)
        // Exactly one alarm for the row, at day(2, 9): a day before the day(3) start, at the 09:00
        // the label showed.
        assertEquals(listOf(day(2, 9)), alarmsOf(row.id).map { it.triggerAtTime })
    }

    @Test
    fun deletingAfterTheConfirmationRemovesTheRowAndItsReminderAndHomeRefreshes() {
        val row = stored("dentist", day(0)) { remindType = 1; repeatType = 1 }
        // Armed first, so the test can show that deleting cancels the alarm.
        Config.scheduleNextSchedule(row)
        openHome()
        val notes = activity.findViewById<RecyclerView>(R.id.rv_notes)
        awaitValue { (notes.adapter as NotesAdapter).data.takeIf { it.isNotEmpty() } }
        notes.tapRow(0)
        // The Home row starts the edit screen for a result. Robolectric doesn't start it by
        // itself, so the captured intent is opened here.
        val started = shadowOf(activity).nextStartedActivityForResult
        val screen = openEdit(started.intent)

        screen.findViewById<View>(R.id.tv_delete_note).performClick()
        // The confirmation is a plain Dialog, not a fragment, so it is found through ShadowDialog.
        val confirm = ShadowDialog.getLatestDialog() as CommonTipDialog
        assertEquals("删除日程", confirm.findViewById<TextView>(R.id.tv_title).text)
        confirm.findViewById<View>(R.id.tv_confirm).performClick()

        awaitValue { screen.isFinishing.takeIf { it } }
        assertEquals(101, shadowOf(screen).resultCode)
        assertEquals(emptyList<Any>(), rows())
        assertEquals(emptyList<Any>(), alarmsOf(row.id))
        // Hands result 101 back to Home the way the system would; Home then reloads its list.
        shadowOf(activity).receiveResult(started.intent, 101, null)
        // Home lists the day again: nothing left, its empty view shows.
        awaitValue { activity.findViewById<View>(R.id.ll_empty).takeIf { it.visibility == View.VISIBLE } }
    }

    @Test
    fun aToDosTimeRowShowsTheReminderChosenWithTheTimes() {
        // A to-do row gets a different title than the schedule rows above.
        val screen = openEdit(stored("gym", day(1)) { isWaitTransact = true }.id)
        assertEquals("编辑待办", screen.text(R.id.tv_title))

        screen.findViewById<View>(R.id.ly_wait).performClick()
        val date = screen.supportFragmentManager.shown<SelectorDateDialog>()
        date.requireView().findViewById<View>(R.id.ly_selector_remind_date).performClick()
        // This selector is opened from the date dialog, so it lives in that dialog's child
        // fragment manager, not the activity's.
        val remind = date.childFragmentManager.shown<SelectorRemindTimeDialog>().requireView()
        remind.findViewById<RadioButton>(R.id.rb_day_two).isChecked = true
        remind.findViewById<View>(R.id.tv_confirm).performClick()
        // Confirming the outer date dialog is what writes the time row's label.
        date.requireView().findViewById<View>(R.id.tv_confirm).performClick()

        // rb_day_two gives the same-day 09:00 label.
        assertEquals("当天(09:00)", screen.text(R.id.tv_selector_remind_date))
    }

    @Test
    fun withAdsOnTheTipComesFirstAndDecliningItStillSaves() {
        // Both switches are turned off again in finally, so later tests run without them even if
        // this one fails.
        YSky.setSwitches(true, true)
        try {
            val screen = openEdit(stored("dentist", day(1)).id)
            screen.findViewById<EditText>(R.id.tv_note_title).setText("dentist@10am")
            screen.findViewById<View>(R.id.tv_right).performClick()
            (ShadowDialog.getLatestDialog() as AdTipDialog).findViewById<View>(R.id.tv_cancle).performClick()

            awaitValue { screen.isFinishing.takeIf { it } }
            // Declining the tip still saves the edited title.
            assertEquals("dentist@10am", rows().single().scheduleTitle)
        } finally {
            YSky.setSwitches(false, false)
        }
    }

    @Test
    fun aSelectorOpenWhenTheScreenIsRebuiltClosesAndTheScheduleShowsAgain() {
        val id = stored("dentist", day(1)).id
        // Each selector row is tried on a fresh screen, so exactly one dialog is open when
        // recreate runs.
        for (row in listOf(R.id.ly_priority, R.id.ly_selector_remind_date, R.id.ly_repeat_date, R.id.ly_project, R.id.ly_month, R.id.ly_start_time)) {
            val screen = openEdit(id)
            screen.findViewById<View>(row).performClick()
            settle()
            assertEquals(1, screen.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().size)
            // recreate rebuilds the activity from its saved state, the open dialog fragment
            // included.
            edit!!.recreate()

            // Waits for the schedule to load again in the new activity.
            awaitValue { edit!!.get().text(R.id.tv_note_title).takeIf { it == "dentist" } }
            // No dialog fragment may survive the rebuild.
            assertEquals(emptyList<Any>(), edit!!.get().supportFragmentManager.fragments.filterIsInstance<DialogFragment>())
            // Torn down inside the loop, because the next openEdit replaces the controller that
            // closeEdit would otherwise clean up.
            closeEdit()
        }
    }

    @Test
    fun anEmptySubtaskIsRefused() {
        val screen = openEdit(stored("dentist", day(1)).id)
        // With et_subtask left empty, adding must only show the toast and leave the list empty.
        screen.findViewById<View>(R.id.iv_add_task).performClick()

        assertEquals("请输入子任务内容", ShadowToast.getTextOfLatestToast())
        assertEquals(0, screen.findViewById<RecyclerView>(R.id.rv_task).adapter!!.itemCount)
    }

    @Test
    fun anIdThatNoLongerExistsLeavesAnEmptyScreenThatSavesNothing() {
        val row = stored("gone", day(1))
        // Deleted before the screen opens, so noteId points at no row.
        runBlocking { repository.delete(row) }
        val screen = openEdit(row.id)

        // Completing and saving an empty screen must leave it open, with the default cancelled
        // result.
        screen.findViewById<View>(R.id.iv_complate).performClick()
        screen.findViewById<View>(R.id.tv_right).performClick()
        settle()

        assertEquals("", screen.text(R.id.tv_note_title))
        assertFalse(screen.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
    }
}
