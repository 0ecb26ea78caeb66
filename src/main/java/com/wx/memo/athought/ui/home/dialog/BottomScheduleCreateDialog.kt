/*
 * Collects a new schedule entry in a full-screen dialog and hands the filled ScheduleDaoBean to a
 * ScheduleListener when the user confirms. initView gives the bean a default start and end time
 * for the passed day, or for today. It then wires the toolbar taps, and each of those writes its
 * choice into that same bean. Project tags go through SelecotProjectDialog, whose dismiss callback
 * runs confirmProject to settle the tag fields and the tag views. The keyboard is hidden through
 * showSoft(0), which relies on the isshowSoft flag kept by the root layout listener, so
 * setScheduleListenereListener must be called before the create button does anything.
 */
package com.wx.memo.athought.ui.home.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import com.google.gson.Gson
import com.wx.memo.athought.R
import com.wx.memo.athought.bean.ChildTaskBean
import com.wx.memo.athought.bean.ProjectListBean
import com.wx.memo.athought.calendarview.Calendar
import com.wx.memo.athought.dao.ScheduleDaoBean
import com.wx.memo.athought.ui.home.adapter.ChildTaskAdapter
import com.wx.memo.athought.ui.home.adapter.UploadaImageAdapter
import com.wx.memo.athought.utils.ProjectListUtils
import com.wx.memo.athought.utils.RxUtils

import kotlinx.android.synthetic.main.dialog_schedule_create.*

/**
 * Describe:主页ui创建日程页面
 **/
class BottomScheduleCreateDialog(
    context: Context? = null,
    var calendar: Calendar? = null,
    var isCurrentDay: Boolean = false
) : DialogFragment() {
    // Falls back to the host activity when no context was passed. requireActivity throws if the
    // fragment is not attached, so the first read must happen after attach.
    val mContext: Context by lazy { context ?: requireActivity() }
    // While this is null, taps on the create button are ignored without any message.
    private var mScheduleListener: ScheduleListener? = null
    var commonTipDialog: CommonTipDialog? = null
    var selectorDateDialog: SelectorDateDialog? = null
    var selectorPriorityDialog: SelectorPriorityDialog? = null
    private var selecotProjectDialog: SelecotProjectDialog? = null
    var newCreatProjectDialog: NewCreatProjectDialog? = null
    // initView seeds this with an "add" entry. onActivityResult inserts picked photos at index 0,
    // so that entry stays last.
    var images: MutableList<String>? = null
    // The last project resolved by confirmProject, or null for no tag. It is passed back into
    // SelecotProjectDialog to preselect the project.
    var projectListBean: ProjectListBean? = null
    var editDialog: EditDialog? = null
    // Set by the root layout listener when the root's bottom edge moves up. showSoft(0) hides the
    // keyboard only while this is true.
    private var isshowSoft = false
    // Holds at most 10 entries, because the subtaskAdd handler stops adding at that count.
    var childTasks: MutableList<ChildTaskBean>? = null
    var uploadaImageAdapter: UploadaImageAdapter? = null
    // Created fresh in initView. Every handler writes into this one instance, and the whole bean
    // goes to the listener on confirm.
    var ZSScheduleDaoBean: ScheduleDaoBean? = null
    // Lazy, so mContext is not read until the adapter is first used.
    val childTaskAdapter: ChildTaskAdapter by lazy { ChildTaskAdapter(mContext, 0) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored by the fragment manager, it has lost the caller's listener and day, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    // The show listener is attached here so the delayed keyboard work starts only after the dialog
    // window is actually shown.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog!!.setOnShowListener(showLisenter(dialog))
        return dialog!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        // The synthetic view properties used below resolve against this inflated view. initView
        // therefore runs from onViewCreated, not earlier.
        return inflater.inflate(R.layout.dialog_schedule_create, container, false)
    }

    // Inner class so it can reach fl_root and the enclosing dialog.
    inner class showLisenter(var dialog: Dialog) : DialogInterface.OnShowListener {
        /**
         * Posting to fl_root with a 50 ms delay runs ShowSoftRunnable on the view's message queue
         * after the show. The null check skips it if the view is already gone.
         */
        override fun onShow(dialog: DialogInterface) {
            if (fl_root != null) {
                fl_root.postDelayed(ShowSoftRunnable(this@BottomScheduleCreateDialog), 50)
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    // Re-applies MATCH_PARENT on both axes at every resume, so the dialog window always fills the
    // screen.
    override fun onResume() {
        val dialogWindow: Window = dialog!!.window!!
        val lp: WindowManager.LayoutParams = dialogWindow.attributes!!
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog!!.window!!.attributes = lp
        super.onResume()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        //不可隐藏，不可取消
        isCancelable = false
        ZSScheduleDaoBean = ScheduleDaoBean()
        // The calendar's month is 1-based and java.util.Calendar's is 0-based, hence the minus 1
        // below. For example, month 3 becomes index 2. The end time is 23:59 on the same day.
        if (calendar != null) {
            if (isCurrentDay) {
                tvTimeShow.text = "今天"
            } else {
                val year = calendar!!.getYear()
                var month = calendar!!.getMonth()
                val day = calendar!!.getDay()
                tvTimeShow.text = year.toString() + "年" + month + "月" + day + "日"
            }
            ZSScheduleDaoBean!!.startDayTime = calendar!!.timeInMillis
            // getInstance starts from the current moment, so seconds and milliseconds keep the
            // current values. Only the fields set here are replaced.
            var endTime = java.util.Calendar.getInstance()
            endTime.set(java.util.Calendar.YEAR, calendar!!.year)
            endTime.set(java.util.Calendar.MONTH, calendar!!.month - 1)
            endTime.set(java.util.Calendar.DAY_OF_MONTH, calendar!!.day)
            endTime.set(java.util.Calendar.HOUR_OF_DAY, 23)
            endTime.set(java.util.Calendar.MINUTE, 59)
            ZSScheduleDaoBean!!.endDayTime = endTime.timeInMillis
        } else {
            // Without a calendar the range is today from 00:00 to 23:59, and seconds and
            // milliseconds again come from the current time.
            val startTime = java.util.Calendar.getInstance()
            startTime.set(java.util.Calendar.HOUR_OF_DAY, 0)
            startTime.set(java.util.Calendar.MINUTE, 0)
            ZSScheduleDaoBean!!.startDayTime = startTime.timeInMillis
            val endTime = java.util.Calendar.getInstance()
            endTime.set(java.util.Calendar.HOUR_OF_DAY, 23)
            endTime.set(java.util.Calendar.MINUTE, 59)
            ZSScheduleDaoBean!!.endDayTime = endTime.timeInMillis
        }
        childTasks = ArrayList()
        images = ArrayList()
        // Placeholder entry that keeps its place at the end of the image list.
        images!!.add("add")
        // Asks before discarding anything entered.
        RxUtils.doubleClick(iv_close, BackClickEvent(this))
        RxUtils.doubleClick(iv_date, TimeSelectEvent(this))

        RxUtils.doubleClick(iv_priority, PriorityClickEvent(this))

        // ry_tag is shown when a tag is set and iv_tag when none is, as confirmProject toggles
        // them. Both open the same selector.
        RxUtils.doubleClick(ry_tag, object : RxUtils.OnEvent {
            override fun onEventClick() {
                showSelecotProjec()
            }
        })
        RxUtils.doubleClick(iv_tag, object : RxUtils.OnEvent {
            override fun onEventClick() {
                showSelecotProjec()
            }
        })

        // iv_subtask opens the subtask input and the list. Tapping either text field closes the
        // list again.
        iv_subtask.setOnClickListener(SubtaskToggleListener(this))

        et_subtask.setOnClickListener {
            retoreView()
            rv_task.visibility = View.GONE
        }

        et_title.setOnClickListener {
            retoreView()
            rv_task.visibility = View.GONE
        }

        // Checks run in this order: empty text, then the cap. After the tenth add the counter
        // reads 10, and an eleventh tap only shows the limit toast.
        RxUtils.doubleClick(subtaskAdd, object : RxUtils.OnEvent {
            override fun onEventClick() {
                val content = et_subtask.text.toString().trim()
                if (content.isEmpty()) {
                    Toast.makeText(mContext, "请输入子任务内容", Toast.LENGTH_SHORT).show()
                } else if (null != childTasks && childTasks!!.size == 10) {
                    Toast.makeText(mContext, "子任务最多可创建10条", Toast.LENGTH_SHORT).show()
                } else {
                    if (null != childTasks) {
                        childTasks!!.add(ChildTaskBean(et_subtask.text.toString().trim()))
                        et_subtask.setText("")
                        tv_child_task_number.visibility = View.VISIBLE
                        tv_child_task_number.text = childTasks!!.size.toString()
                        iv_subtask.setImageResource(R.mipmap.iv_subtask_bg)
                    }
                }
            }
        })

        iv_matter.setOnClickListener {
            retoreView()
            showSoft(0)
            // Whether the indicator is visible is the toggle state. The bean's isWaitTransact flag
            // is kept equal to it.
            if (isWaitTransact.visibility == View.GONE) {
                isWaitTransact.visibility = View.VISIBLE
                iv_matter.setImageResource(R.mipmap.iv_s)
                ZSScheduleDaoBean!!.isWaitTransact = true
            } else {
                iv_matter.setImageResource(R.mipmap.iv_wait)
                isWaitTransact.visibility = View.GONE
                ZSScheduleDaoBean!!.isWaitTransact = false
            }
        }

        iv_pic.setOnClickListener(ImageAddClickListener(this))

        // retoreView hides ly_more first, so the GONE check below always passes and the tap always
        // leaves the panel open.
        iv_more.setOnClickListener {
            retoreView()
            showSoft(0)
            if (ly_more.visibility == View.GONE) {
                ly_more.visibility = View.VISIBLE
            }
        }
        // Postpone starts unselected. The bean's isPostpone flag mirrors the selection on every tap.
        iv_is_postpone.isSelected = false
        iv_is_postpone.setOnClickListener {
            iv_is_postpone.isSelected = !iv_is_postpone.isSelected
            ZSScheduleDaoBean!!.isPostpone = iv_is_postpone.isSelected
            if (iv_is_postpone.isSelected) {
                iv_is_postpone.setImageResource(R.mipmap.iv_select_tag)
            } else {
                iv_is_postpone.setImageResource(R.mipmap.iv_not_select)
            }
        }


        // Panels are collapsed and the keyboard hidden before RemarkEvent runs, and the same order
        // is used for ProjectLabelEvent below.
        RxUtils.doubleClick(ly_remark, object : RxUtils.OnEvent {
            override fun onEventClick() {
                retoreView()
                showSoft(0)
                RemarkEvent(this@BottomScheduleCreateDialog).onEventClick()
            }
        })
        RxUtils.doubleClick(ly_month_bg, object : RxUtils.OnEvent {
            override fun onEventClick() {
                retoreView()
                showSoft(0)
                ProjectLabelEvent(this@BottomScheduleCreateDialog).onEventClick()
            }
        })

        // Validation order is start time, end time, then title, and a zero time counts as unset.
        // Any failure shows a toast and leaves the dialog open.
        RxUtils.doubleClick(iv_create_schedule, object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (null != mScheduleListener) {
                    if (ZSScheduleDaoBean!!.startDayTime == 0L) {
                        Toast.makeText(mContext, "请选择日程的开始时间", Toast.LENGTH_SHORT).show()
                        return
                    }
                    if (ZSScheduleDaoBean!!.endDayTime == 0L) {
                        Toast.makeText(mContext, "请选择日程的结束时间", Toast.LENGTH_SHORT).show()
                        return
                    }
                    val s = et_title.text.toString().trim()
                    if (s.isEmpty()) {
                        Toast.makeText(mContext, "请输入日程标题", Toast.LENGTH_SHORT).show()
                        return
                    }

                    // All whitespace is removed, not just the ends. For example, " a b " is stored
                    // as "ab".
                    ZSScheduleDaoBean!!.scheduleTitle = et_title.text.toString().trim().replace("\\s".toRegex(), "")
                    // Subtasks and images are stored as Gson JSON strings. An empty subtask list
                    // leaves the bean's childTasks untouched.
                    if (null != childTasks && childTasks!!.size > 0) {
                        val gson = Gson()
                        ZSScheduleDaoBean!!.childTasks = gson.toJson(childTasks)
                    }
                    if (null != images && images!!.size > 0) {
                        val gson = Gson()
                        ZSScheduleDaoBean!!.images = gson.toJson(images)
                    }
                    mScheduleListener?.scheduleConfirm(ZSScheduleDaoBean!!)
                    // Forcing the flag makes showSoft(0) hide the keyboard before dismiss, even if
                    // the layout listener has not flagged it.
                    isshowSoft = true
                    showSoft(0)
                    dismiss()
                }
            }
        })
        // Treats a shrinking root as an open keyboard. A bottom going from 1800 to 1200 gives 600
        // > 0, so the flag is true. Growth, no change, or a zero bound on either side gives false.
        fl_root.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            isshowSoft = oldBottom != 0 && bottom != 0 && oldBottom - bottom > 0
            Log.v("高度", "" + (oldBottom - bottom))
        }
        et_title.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Only swaps the create icon between its disabled and enabled images. The confirm
            // handler checks the title again on its own.
            override fun afterTextChanged(s: Editable?) {
                val title = s.toString().trim()
                if (title.isEmpty()) {
                    iv_create_schedule.setImageResource(R.mipmap.iv_create_schedule_un)
                } else {
                    iv_create_schedule.setImageResource(R.mipmap.iv_create_schedule_enabled)
                }
            }
        })
        iv_month_bg.drawable.level = 1
    }

    // Collapses the more panel, the image list and the subtask list. Most handlers call it first
    // so that at most one panel stays open.
    fun retoreView() {
        if (ly_more.visibility == View.VISIBLE) {
            ly_more.visibility = View.GONE
        }
        if (rv_img.visibility == View.VISIBLE) {
            rv_img.visibility = View.GONE
        }
        if (rv_task.visibility == View.VISIBLE) {
            rv_task.visibility = View.GONE
        }
    }

    // Must be called before the user confirms, or the create button has no effect.
    fun setScheduleListenereListener(scheduleListener: ScheduleListener) {
        this.mScheduleListener = scheduleListener
    }

    // projectListBean ends as the last history entry whose name is contained in the selected name,
    // or null. Then any selection containing "工作", "生活", "购物" or "旅行" wins outright. The bean
    // copies the name and icon levels from the selected item, not from the history match, or falls
    // back to "无标签" with zero levels.
    private fun confirmProject(selectProjectListBean: ProjectListBean?) {
        val projectList: List<ProjectListBean>? = ProjectListUtils.getHistoryList()
        if (null != projectList && projectList!!.size > 0) {
            // Cleared before the search so a match from an earlier selection cannot survive a new
            // one.
            projectListBean = null
            for (i in projectList!!.indices) {
                if (selectProjectListBean != null && selectProjectListBean.projectName.contains(projectList[i].projectName)) {
                    projectListBean = projectList!![i]
                }
            }
        } else {
            projectListBean = null
        }

        if (null != selectProjectListBean && (selectProjectListBean.projectName!!.contains("工作") || selectProjectListBean.projectName!!.contains(
                "生活"
            ) || selectProjectListBean.projectName!!.contains("购物") || selectProjectListBean.projectName!!.contains("旅行"))
        ) {
            projectListBean = selectProjectListBean
        }
        if (projectListBean != null && selectProjectListBean != null) {
            ZSScheduleDaoBean!!.projectName = selectProjectListBean.projectName
            ZSScheduleDaoBean!!.iconLevel = selectProjectListBean.iconLevel
            ZSScheduleDaoBean!!.iconColorLevel = selectProjectListBean.iconColorLevel
        } else if (projectListBean == null) {
            ZSScheduleDaoBean!!.projectName = "无标签"
            ZSScheduleDaoBean!!.iconLevel = 0
            ZSScheduleDaoBean!!.iconColorLevel = 0
        }

        // Shows the colored tag row only when both levels are nonzero and the name is not "无标签".
        // The else branch shows the empty tag icon only when both levels are zero and the name is
        // "无标签". In any other mix the views stay as they were.
        if (null != ZSScheduleDaoBean && ZSScheduleDaoBean!!.iconLevel != 0 && ZSScheduleDaoBean!!.iconColorLevel != 0 && !ZSScheduleDaoBean!!.projectName!!.contains(
                "无标签"
            )
        ) {
            ry_tag.visibility = View.VISIBLE
            iv_tag.visibility = View.GONE
            iv_project_color.drawable.level = ZSScheduleDaoBean!!.iconColorLevel!!
            iv_project_label.drawable.level = ZSScheduleDaoBean!!.iconLevel!!
        } else if (ZSScheduleDaoBean!!.iconLevel == 0 && ZSScheduleDaoBean!!.iconColorLevel == 0 && ZSScheduleDaoBean!!.projectName!!.contains(
                "无标签"
            )
        ) {
            iv_tag.setImageResource(R.mipmap.iv_tag_no_select)
            ry_tag.visibility = View.GONE
            iv_tag.visibility = View.VISIBLE
        }
    }

    // The selector dialog is created once and reused, but its dismiss listener is re-set on every
    // open. On dismiss the keyboard comes back, and then the selection is resolved.
    private fun showSelecotProjec() {
        retoreView()
        if (selecotProjectDialog == null) {
            selecotProjectDialog = SelecotProjectDialog(mContext, projectListBean)
        }
        selecotProjectDialog!!.setDismissListener(object : SelecotProjectDialog.DismissListener {
            override fun onDismiss(selectProjectListBean: ProjectListBean?) {
                showSoft(1)
                confirmProject(selectProjectListBean)
            }
        })
        showSoft(0)
        // showNow commits the fragment immediately, so updateProject below acts on a dialog that
        // is already added.
        selecotProjectDialog!!.showNow(childFragmentManager, "selecotProjectDialog")
        selecotProjectDialog!!.updateProject(projectListBean)
    }

    // Type 1 focuses et_title and requests the keyboard both through showSoftInput and through
    // toggleSoftInput. Any other type hides it, but only while isshowSoft is true.
    public fun showSoft(type: Int) {
        var imm = et_title.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (type == 1) {
            et_title.isFocusable = true
            et_title.isFocusableInTouchMode = true
            et_title.requestFocus()
            //打开
            imm.showSoftInput(et_title, InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        } else {
            if (isshowSoft) {
                imm.hideSoftInputFromWindow(et_title.windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
                imm.toggleSoftInput(0, 0);
            }

        }

    }


    // Handles only request 100 with result 101, reading the "photos" string list. Any exception
    // inside is caught and ignored, so a failure after addAll leaves the list changed but not
    // redrawn.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == 100 && resultCode == 101) {
                if (data != null) {
                    val bundle = data!!.getStringArrayListExtra("photos")
                    if (images == null) {
                        images = ArrayList()
                    }
                    // Inserting at index 0 keeps the "add" placeholder at the end of the list.
                    images!!.addAll(0, bundle!!)
                    uploadaImageAdapter!!.notifyDataSetChanged()
                    if (images != null) {
                        iv_pic.setImageResource(R.mipmap.iv_pic1)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    // Called once per successful confirm with the shared bean, just before the keyboard is hidden
    // and the dialog dismissed.
    interface ScheduleListener {
        fun scheduleConfirm(ZSScheduleDaoBean: ScheduleDaoBean)
    }
}
