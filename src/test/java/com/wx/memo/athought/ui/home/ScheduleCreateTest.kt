/*
 * Exercises BottomScheduleCreateDialog end to end from the Home tab: filling the sheet, opening
 * its nested selector dialogs through childFragmentManager, then checking the row Room holds, the
 * Home lists, the toast and the scheduled alarm. openCreate scrolls the calendar first so the
 * dialog starts on that day, and shown() waits until each nested dialog has a view before the test
 * touches it. The photo tests register Album under MediaStore's authority so KJPhotoAlbumActivity
 * lists three fixed paths, and hand the album's result back to the host activity by hand. The
 * project tests also read ProjectListUtils history, which is expected to survive closeHome.
 */
package com.wx.memo.athought.ui.home

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wx.memo.athought.R
import com.wx.memo.athought.alarm.Config
import com.wx.memo.athought.awaitValue
import com.wx.memo.athought.calendarview.CalendarView
import com.wx.memo.athought.ui.home.adapter.NotesAdapter
import com.wx.memo.athought.ui.home.adapter.ProjectListAdapter
import com.wx.memo.athought.ui.home.dialog.BottomScheduleCreateDialog
import com.wx.memo.athought.ui.home.dialog.CommonTipDialog
import com.wx.memo.athought.ui.home.dialog.EditDialog
import com.wx.memo.athought.ui.home.dialog.NewCreatProjectDialog
import com.wx.memo.athought.ui.home.dialog.SelecotProjectDialog
import com.wx.memo.athought.ui.home.dialog.SelectorDateDialog
import com.wx.memo.athought.ui.home.dialog.SelectorPriorityDialog
import com.wx.memo.athought.ui.home.dialog.SelectorRemindTimeDialog
import com.wx.memo.athought.ui.home.dialog.SelectorScheduleTimeDialog
import com.wx.memo.athought.utils.ProjectListUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScheduleCreateTest : HomeHost() {

    private fun View.click(id: Int) = findViewById<View>(id).performClick()

    /** The create dialog, opened from the Home tab's + on the day the calendar shows selected. */
    private fun openCreate(days: Int = 0): BottomScheduleCreateDialog {
        val home = openHome()
        val day = Calendar.getInstance().apply { timeInMillis = day(days) }
        // The calendar must be on the wanted day before + is tapped, because the dialog is
        // expected to take that day for the schedule.
        home.requireView().findViewById<CalendarView>(R.id.calendarView)
            .scrollToCalendar(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH))
        home.requireView().click(R.id.iv_main_new_task)
        // The reified type comes from the return type: waits until a BottomScheduleCreateDialog is
        // added and inflated.
        return activity.supportFragmentManager.shown()
    }

    @Test
    fun createsTheScheduleWithSubtaskPriorityProjectAndReminder() {
        // Tomorrow, so the 09:00 reminder lies ahead and the alarm check at the end has a fixed
        // time.
        val create = openCreate(days = 1)
        val sheet = create.requireView()
        sheet.findViewById<EditText>(R.id.et_title).setText("dentist")
        sheet.click(R.id.iv_subtask)
        sheet.findViewById<EditText>(R.id.et_subtask).setText("call first")
        // Adds the typed subtask; its text is then expected inside the saved childTasks JSON.
        sheet.click(R.id.subtaskAdd)

        sheet.click(R.id.iv_priority)
        val priority = create.childFragmentManager.shown<SelectorPriorityDialog>().requireView()
        // The fourth priority button is expected to save as priorityleve 3.
        priority.findViewById<RadioButton>(R.id.rb_priority_four).isChecked = true
        priority.click(R.id.tv_confirm)

        sheet.click(R.id.iv_tag)
        val project = create.childFragmentManager.shown<SelecotProjectDialog>().requireView()
        // Row 1 of the project list is 工作, saved with iconLevel 1 and iconColorLevel 18 as
        // asserted below; child() lays the list out first so the holder exists.
        project.findViewById<RecyclerView>(R.id.ry_project).child(1, R.id.iv_item_line_l).performClick()
        project.click(R.id.tv_confirm)

        // All day tomorrow, reminded that day at 09:00.
        sheet.click(R.id.iv_date)
        val date = create.childFragmentManager.shown<SelectorDateDialog>()
        // The date dialog opens its own reminder dialog, so that one sits in
        // date.childFragmentManager, a level deeper than the sheet's dialogs.
        date.requireView().click(R.id.ly_selector_remind_date)
        val remind = date.childFragmentManager.shown<SelectorRemindTimeDialog>().requireView()
        // rb_day_two is expected to give remindType 1 at 09:00, stored as the two strings "09" and
        // "00".
        remind.findViewById<RadioButton>(R.id.rb_day_two).isChecked = true
        remind.click(R.id.tv_confirm)
        date.requireView().click(R.id.tv_confirm)
        // Lets the nested dialogs finish dismissing before the sheet is used again.
        settle()

        sheet.click(R.id.iv_create_schedule)

        // Waits for the insert; singleOrNull stays null while the table is empty or holds several
        // rows.
        val row = awaitValue { rows().singleOrNull() }
        assertEquals("dentist", row.scheduleTitle)
        assertTrue(row.childTasks!!.contains("call first"))
        assertEquals(3, row.priorityleve)
        assertEquals(listOf("工作", 1, 18), listOf(row.projectName, row.iconLevel, row.iconColorLevel))
        assertEquals(listOf(1, "09", "00"), listOf(row.remindType, row.remindHourTime, row.remindMineTime))
        assertEquals("创建成功", awaitValue { ShadowToast.getTextOfLatestToast() })
        val notes = activity.findViewById<RecyclerView>(R.id.rv_notes)
        // Creating must also query Home again, so the new row shows in its list.
        awaitValue { (notes.adapter as NotesAdapter).data.map { it.scheduleTitle }.takeIf { it == listOf("dentist") } }
        val alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager::class.java)).scheduledAlarms
        // Picks the alarm whose PendingIntent carries this row's id under Config.SCHEDULE_ID;
        // single fails on none or several. day(1, 9) is tomorrow at exactly 09:00:00.000, which
        // triggerAtTime must equal.
        val alarm = alarms.single { shadowOf(it.operation).savedIntent.getIntExtra(Config.SCHEDULE_ID, 0) == row.id }
        assertEquals(day(1, 9), alarm.triggerAtTime)
    }

    @Test
    fun anEmptyTitleIsRefused() {
        val create = openCreate()
        create.requireView().click(R.id.iv_create_schedule)

        // Checked straight after the click: the refusal is expected at once, with no row written.
        assertEquals("请输入日程标题", ShadowToast.getTextOfLatestToast())
        settle()
        // The sheet stays open after the refusal.
        assertTrue(create.isAdded)
        assertEquals(emptyList<Any>(), rows())
    }

    @Test
    fun aToDoWithRemarkAndMonthColourKeptAfterTheDiscardPromptIsDeclined() {
        val create = openCreate()
        val sheet = create.requireView()
        sheet.findViewById<EditText>(R.id.et_title).setText("gym")
        // Marks the entry as a to-do, so it is saved with isWaitTransact and shown in
        // rv_wait_transact.
        sheet.click(R.id.iv_matter)

        sheet.click(R.id.iv_more)
        sheet.click(R.id.ly_remark)
        val remark = create.childFragmentManager.shown<EditDialog>().requireView()
        remark.findViewById<EditText>(R.id.et_remark).setText("towel")
        remark.click(R.id.tv_confirm)

        sheet.click(R.id.iv_more)
        sheet.click(R.id.ly_month_bg)
        val colours = create.childFragmentManager.shown<NewCreatProjectDialog>().requireView()
        val grid = colours.findViewById<RecyclerView>(R.id.ry_project_bg)
        // Called for its settle and layout only, so the holder at position 4 exists for the click
        // below.
        grid.child(4, R.id.iv_icon)
        // Position 4 is expected to be saved as monthbg_color_5.
        grid.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        colours.click(R.id.tv_confirm)

        sheet.click(R.id.iv_close)
        // Closing a filled sheet asks first; tv_cancle declines the discard, so the sheet and
        // everything entered must remain.
        ShadowDialog.getLatestDialog().let { it as CommonTipDialog }.findViewById<View>(R.id.tv_cancle).performClick()
        settle()
        assertTrue(create.isAdded)
        sheet.click(R.id.iv_create_schedule)

        val row = awaitValue { rows().singleOrNull() }
        assertEquals(listOf(true, "towel", "monthbg_color_5"), listOf(row.isWaitTransact, row.remark, row.monthViewBackground))
        val toDos = activity.findViewById<RecyclerView>(R.id.rv_wait_transact)
        awaitValue { (toDos.adapter as NotesAdapter).data.map { it.scheduleTitle }.takeIf { it == listOf("gym") } }
    }

    @Test
    fun withNoDayGivenTheEndTabTakesATimeOnTheStartDay() {
        openHome()
        // As the Month tab's + opens it: no day given.
        val create = BottomScheduleCreateDialog(activity, null, true)
        create.show(activity.supportFragmentManager, "")
        activity.supportFragmentManager.shown<BottomScheduleCreateDialog>().requireView().click(R.id.iv_date)
        val date = create.childFragmentManager.shown<SelectorDateDialog>()
        // Switches to the end tab before choosing a time, then confirms the time dialog unchanged.
        date.requireView().click(R.id.tv_end_time)
        date.requireView().click(R.id.ly_selector_schedule_data)
        date.childFragmentManager.shown<SelectorScheduleTimeDialog>().requireView().click(R.id.tv_confirm)

        // Both ends read today, since no day was given.
        assertEquals("今天  ～ 今天 ", date.requireView().findViewById<TextView>(R.id.tvTimeShow).text)
        date.requireView().click(R.id.tv_confirm)
        val at = SimpleDateFormat("yyyyMMdd HH:mm")
        // SimpleDateFormat treats digits and the colon as literal text, so the expected string is
        // today's date followed by 23:59: the end falls on the start day at its last minute,
        // compared at minute precision.
        assertEquals(SimpleDateFormat("yyyyMMdd 23:59").format(Date()), at.format(create.ZSScheduleDaoBean!!.endDayTime))
    }

    @Test
    fun theProjectListReopenedChecksOnlyTheChosenProject() {
        val create = openCreate()
        val sheet = create.requireView()
        fun project() = create.childFragmentManager.shown<SelecotProjectDialog>().requireView()
        fun tap(row: Int) = project().findViewById<RecyclerView>(R.id.ry_project).child(row, R.id.iv_item_line_l).performClick()
        sheet.click(R.id.iv_tag)
        // Row 1 is 工作; confirming makes it the project.
        tap(1)
        project().click(R.id.tv_confirm)
        settle()
        // 旅行 tapped, then the list cancelled: 工作 stays the project.
        sheet.click(R.id.ry_tag)
        tap(4)
        project().click(R.id.tv_cancle)
        settle()
        Thread.sleep(1100) // the chip takes one tap a second

        sheet.click(R.id.ry_tag)
        // Reads the adapter's data, so the check covers the items' isCheck flags rather than what
        // is drawn.
        val list = project().findViewById<RecyclerView>(R.id.ry_project).adapter as ProjectListAdapter
        // Exactly one item is checked, the confirmed project, not the row tapped before the
        // cancel.
        assertEquals(listOf("工作"), list.data.filter { it.isCheck }.map { it.projectName })
    }

    @Test
    fun theCreateDialogClosesWhenTheScreenIsRebuiltAndOpensAgain() {
        // Its date dialog open too.
        openCreate().requireView().click(R.id.iv_date)
        settle()
        // Rebuilds the activity while the date dialog is still stacked on the create sheet.
        recreate()

        // The sheet must not come back among the restored fragments, yet + must still open a fresh
        // one.
        assertEquals(emptyList<Any>(), activity.supportFragmentManager.fragments.filterIsInstance<BottomScheduleCreateDialog>())
        activity.findViewById<View>(R.id.iv_main_new_task).performClick()
        activity.supportFragmentManager.shown<BottomScheduleCreateDialog>()
    }

    /** MediaStore's images, as a device would list them. */
    class Album : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores projection, selection, args and sort and returns a single DATA column with one
         * row per path in PATHS order, so album positions match list indices.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { PATHS.forEach { addRow(arrayOf(it)) } }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        companion object {
            /**
             * Positions 0, 1 and 2 hold a, b and c, which the photo assertions rely on.
             */
            val PATHS = listOf("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg", "/sdcard/DCIM/c.jpg")
        }
    }

    /** Opens the album for that intent, chooses the rows given and confirms; the album's result. */
    private fun chooseInAlbum(intent: Intent, vararg rows: Int): Pair<Int, Intent?> {
        // Registers Album under MediaStore.AUTHORITY, so the album's image query is answered from
        // PATHS.
        Robolectric.buildContentProvider(Album::class.java).create(MediaStore.AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val album = Robolectric.buildActivity(KJPhotoAlbumActivity::class.java, intent).setup().get()
        val grid = album.findViewById<RecyclerView>(R.id.rv_photos)
        // Rows are chosen in the order given; a row beyond the room left is expected to be refused
        // with a toast.
        rows.forEach { grid.child(it, R.id.iv_choose).performClick() }
        album.findViewById<View>(R.id.tv_confirm).performClick()
        // shadowOf records what the album passed to setResult.
        return shadowOf(album).resultCode to shadowOf(album).resultIntent
    }

    @Test
    fun photosChosenInTheAlbumAreAttachedToTheNewSchedule() {
        val create = openCreate()
        val sheet = create.requireView()
        sheet.findViewById<EditText>(R.id.et_title).setText("trip")
        sheet.click(R.id.iv_pic)
        sheet.findViewById<RecyclerView>(R.id.rv_img).child(0, R.id.iv_img).performClick()

        // Tapping the first image tile must start the album for a result.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(KJPhotoAlbumActivity::class.java.name, started.intent.component!!.className)
        // One entry, the add tile, is already in the list.
        assertEquals(1, started.intent.getIntExtra("isSelectorqNumber", 0))
        val (code, photos) = chooseInAlbum(started.intent, 0, 2)
        // 101 is the result code the album is expected to finish with after confirming.
        assertEquals(101, code)
        // Delivers the result to the host activity as if the album had returned, for the sheet to
        // add the photos.
        shadowOf(activity).receiveResult(started.intent, code, photos)
        settle()
        sheet.click(R.id.iv_create_schedule)

        val row = awaitValue { rows().singleOrNull() }
        // The chosen paths in tap order, a.jpg then c.jpg, followed by the add tile's "add" entry,
        // saved as a JSON array.
        assertEquals("[\"/sdcard/DCIM/a.jpg\",\"/sdcard/DCIM/c.jpg\",\"add\"]", row.images)
    }

    @Test
    fun theAlbumTakesNoMoreThanTheListHasRoomFor() {
        // Four photos and the add tile already: room for one more.
        val intent = Intent(RuntimeEnvironment.getApplication(), KJPhotoAlbumActivity::class.java).putExtra("isSelectorqNumber", 5)
        val (code, photos) = chooseInAlbum(intent, 1, 2)

        assertEquals("最多只能选择1张", ShadowToast.getTextOfLatestToast())
        assertEquals(101, code)
        assertEquals(arrayListOf("/sdcard/DCIM/b.jpg"), photos!!.getStringArrayListExtra("photos"))
    }

    @Test
    fun aCustomProjectIsKeptForLaterAndCanBeDeleted() {
        var create = openCreate()
        create.requireView().click(R.id.iv_tag)
        var project = create.childFragmentManager.shown<SelecotProjectDialog>()
        // tv_custom opens the new-project dialog as a child of the project dialog.
        project.requireView().click(R.id.tv_custom)
        val newProject = project.childFragmentManager.shown<NewCreatProjectDialog>().requireView()
        newProject.findViewById<EditText>(R.id.et_project_name).setText("健身")
        newProject.click(R.id.tv_confirm)
        project.requireView().click(R.id.tv_confirm)
        // Confirming saves the custom name to ProjectListUtils history.
        assertEquals(listOf("健身"), ProjectListUtils.getHistoryList().map { it.projectName })

        // A new Home, a new create dialog: the project is listed again, after the five built in.
        closeHome()
        // closeHome destroyed the activity and deleted the schedule rows; the project history is
        // expected to survive both.
        create = openCreate()
        create.requireView().click(R.id.iv_tag)
        project = create.childFragmentManager.shown()
        val list = project.requireView().findViewById<RecyclerView>(R.id.ry_project)
        // Positions 0 to 4 hold the five built-in projects, so the custom one sits at 5.
        assertEquals("健身", list.child(5, R.id.tv_project_name).let { it as TextView }.text)

        list.child(5, R.id.ll_delete).performClick()
        // Deleting removes it from the list and from the stored history alike.
        assertEquals(5, list.adapter!!.itemCount)
        assertEquals(emptyList<String>(), ProjectListUtils.getHistoryList().map { it.projectName })
    }
}
