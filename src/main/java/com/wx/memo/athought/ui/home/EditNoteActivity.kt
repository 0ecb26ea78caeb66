/*
 * Edits one stored schedule or to-do entry, found by the "noteId" intent extra. The view model
 * loads the row, and the observer in getNodeDetail keeps it in scheduleDaoBean and redraws the
 * form sections through the update* methods. Clicks on most rows go through RxUtils.doubleClick to
 * separate listener classes that receive this activity and call back into its public fields and
 * methods, such as updateRemind, retoreRemindDate and confirmProject. Subtasks and image paths are
 * edited in local lists and are written back to the bean as JSON only in updateSchedule.
 * updateSchedule saves through the view model and closes with result 101 once keyEvent reports
 * "update_edit_schedule". Several click handlers dereference scheduleDaoBean with !!, so they must
 * not run before the load has delivered a row.
 */
package com.wx.memo.athought.ui.home

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talrevo.base.YSky
import com.talrevo.luck.na_and_vi.LuckSource
import com.wx.memo.athought.R
import com.wx.memo.athought.alarm.Config
import com.wx.memo.athought.bean.ChildTaskBean
import com.wx.memo.athought.bean.ProjectListBean
import com.wx.memo.athought.bean.ScheduleMsg
import com.wx.memo.athought.dao.ScheduleDaoBean
import com.wx.memo.athought.ui.base.BaseVMActivity
import com.wx.memo.athought.ui.home.adapter.ChildTaskAdapter
import com.wx.memo.athought.ui.home.adapter.UploadaImageAdapter
import com.wx.memo.athought.ui.home.dialog.AdTipDialog
import com.wx.memo.athought.ui.home.dialog.CommonTipDialog
import com.wx.memo.athought.ui.home.dialog.NewCreatProjectDialog
import com.wx.memo.athought.ui.home.dialog.SelecotProjectDialog
import com.wx.memo.athought.ui.home.dialog.SelectorPriorityDialog
import com.wx.memo.athought.ui.home.dialog.SelectorRemindTimeDialog
import com.wx.memo.athought.ui.home.dialog.SelectorRepeatTimeDialog
import com.wx.memo.athought.utils.ColorUtils
import com.wx.memo.athought.utils.ProjectListUtils
import com.wx.memo.athought.utils.RxUtils
import com.wx.memo.athought.utils.StatusBarUtil
import com.wx.memo.athought.vm.ScheduleModelKJ

import java.text.SimpleDateFormat

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

//编辑笔记
class EditNoteActivity : BaseVMActivity<ScheduleModelKJ>() {
    /**
     * -1 means no id was passed. In that case getNodeDetail is not called and scheduleDaoBean
     * stays null.
     */
    private var noteId: Int = -1
    /**
     * Public and mutated in place by the handlers and listener classes; updateSchedule saves this
     * same object.
     */
    var scheduleDaoBean: ScheduleDaoBean? = null  //日程数据
    /**
     * Built from the loaded row in getNodeDetail and replaced in confirmProject, where it becomes
     * null when the chosen project has no match.
     */
    var projectListBean: ProjectListBean? = null   //选中的项目
    /**
     * Completion state as loaded. updateSchedule compares it with the current state to decide
     * whether the parent's state is copied onto the subtasks.
     */
    private var oldComlpate: Boolean = false   //判断是否改变了完成状态
    /**
     * Stays null until the row brings subtasks or the first one is added here. The add handler
     * stops at 10 entries.
     */
    private var childTasks: MutableList<ChildTaskBean>? = null  //子任务集合
    /**
     * Bound to rv_task in initView. The handlers change childTasks and then notify this adapter,
     * or hand it the list with setNewInstance.
     */
    private val childTaskAdapter: ChildTaskAdapter by lazy {//子项适配器
        ChildTaskAdapter(this, 1)
    }
    /**
     * Created on the first updateImg call only; later calls reuse it and only swap the data.
     */
    private var uploadaImageAdapter: UploadaImageAdapter? = null //图片
    /**
     * Starts as a one-entry list holding "add", the marker the click handler checks before opening
     * the album. onActivityResult inserts picked paths at index 0, ahead of it.
     */
    private var images: MutableList<String>? = null  //图片
    var selecotProjectDialog: SelecotProjectDialog? = null  //选择项目
    var newCreatProjectDialog: NewCreatProjectDialog? = null  //新建项目
    private var adTipDialog: AdTipDialog? = null  //提示
    var selectorPriorityDialog: SelectorPriorityDialog? = null  //选择优先级
    var selectorRemindTimeDialog: SelectorRemindTimeDialog? = null   //选择提醒时间
    var selectorRepeatTimeDialog: SelectorRepeatTimeDialog? = null   //选择重复时间
    override fun setLayoutId() = R.layout.activity_edit_note

    /**
     * Registers for events, wires the subtask list and the row handlers, then starts the load when
     * an id is present. The load is asynchronous, so a handler can fire before scheduleDaoBean is
     * set.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // Undone in onDestroy.
        EventBus.getDefault().register(this)
        StatusBarUtil.setPadding(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<TextView>(R.id.tv_right).setText("完成")


        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.rv_task).adapter = childTaskAdapter
        // Item-child clicks come from two views. The delete icon removes the subtask at position,
        // and the check image toggles its state.
        childTaskAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_delete_event) {//删除子任务
                if (childTasks != null) {
                    childTasks!!.removeAt(position)
                    // The counter counts the done tasks that remain.
                    updateTaskComplteNumber()
                }
                childTaskAdapter.notifyDataSetChanged()
            } else if (view.id == R.id.steckChooseSettingImage) {//完成子任务状态
                // Toggles the subtask at position through the adapter, then recounts from
                // childTasks.
                childTaskAdapter.updpateComplate(position, !childTasks!![position].isComplate)
                updateTaskComplteNumber()
            }
        }

        // A missing extra gives -1, which is treated the same as no id.
        val intent = intent
        if (null != intent) {//获取详情
            noteId = intent.getIntExtra("noteId", -1)
        }
        // Without an id nothing is loaded and the form keeps its layout defaults.
        if (noteId != -1) {
            getNodeDetail()
        }


        // The project, priority, month, to-do, remind and repeat rows pass this activity to
        // separate listener classes.
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ly_project), ProjectClickListener(this)) //点击项目


        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ly_priority), PriorityClickListener(this))  //优先级


        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ly_month), NewProjectClickListener(this))  //选择月份背景


        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ly_wait), StartEndClickListener(this))  //选择待办时间


        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ly_start_time), object : RxUtils.OnEvent {  //选择开始时间
            override fun onEventClick() {
                // Wait-transact items edit their times with the to-do time dialog, which also
                // holds their remind and repeat. The end-time row below ignores clicks for them.
                if (scheduleDaoBean!!.isWaitTransact) {//待办日程
                    StartEndClickListener(this@EditNoteActivity).onEventClick()
                    return
                }
                AllDayClickListener(this@EditNoteActivity).onEventClick()
            }
        })


        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ly_end_time), object : RxUtils.OnEvent { //选择结束时间
            override fun onEventClick() {
                if (scheduleDaoBean!!.isWaitTransact) {
                    return
                }
                EndTimeClickListener(this@EditNoteActivity).onEventClick()
            }
        })

        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ly_selector_remind_date), RemindClickListener(this)) //选择提醒时间


        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ly_repeat_date), RepeatClickListener(this))//选择重复时间

        // The switch's selected state mirrors isPostpone, which updatePostpone sets. Negating it
        // therefore toggles the flag, and updatePostpone then redraws the icon.
        findViewById<ImageView>(R.id.iv_is_postpone).setOnClickListener {  //编辑延期可见
            scheduleDaoBean!!.isPostpone = !findViewById<ImageView>(R.id.iv_is_postpone).isSelected
            updatePostpone()
        }

        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_delete_note), object : RxUtils.OnEvent { //删除日程
            override fun onEventClick() {
                // Chooses to-do or schedule wording for the title and the question from
                // isWaitTransact.
                val dialog = CommonTipDialog(this@EditNoteActivity,
                    if (scheduleDaoBean!!.isWaitTransact) "删除待办" else "删除日程",
                    "您确定要删除选中的" + (if (scheduleDaoBean!!.isWaitTransact) "待办吗？" else "日程吗？"), true, "删除")
                // Confirming deletes the row, cancels its reminder and closes with result 101.
                dialog.setConfirmListen(object : CommonTipDialog.OnClickListen {
                    override fun onClickConfrim() {
                        DeleteConfirmListener(this@EditNoteActivity).onEventClick()
                    }
                })
                dialog.show()
            }
        })


        // Saving goes through toComplate, which may show the ad tip before updateSchedule runs.
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_right), object : RxUtils.OnEvent { //更新日程
            override fun onEventClick() {
                toComplate()
            }
        })


        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_add_task), object : RxUtils.OnEvent { //添加子任务
            override fun onEventClick() {
                // Blank or whitespace-only input is rejected with a toast.
                val name: String = findViewById<EditText>(R.id.et_subtask).text.toString().trim()
                if (name.isEmpty()) {
                    Toast.makeText(this@EditNoteActivity, "请输入子任务内容", Toast.LENGTH_SHORT).show()
                    return
                }
                if (null != childTasks) {
                    // Checked before each add, so this handler stops adding once the list holds 10
                    // entries.
                    if (childTasks!!.size == 10) {
                        Toast.makeText(this@EditNoteActivity, "子任务最多可创建10条", Toast.LENGTH_SHORT).show()
                        return
                    }
                }
                if (childTasks == null)
                    childTasks = mutableListOf()
                childTasks?.apply {
                    // A new subtask takes the parent's current completion state.
                    add(ChildTaskBean(findViewById<EditText>(R.id.et_subtask).text.toString().trim(), scheduleDaoBean!!.isComplate))
                    findViewById<EditText>(R.id.et_subtask).setText("")
                    updateTaskComplteNumber()
                    // The first entry hands this list to the adapter with setNewInstance. Later
                    // entries only need a refresh, because the adapter already received this list.
                    if (size == 1) {
                        childTaskAdapter.setNewInstance(this)
                    } else {
                        childTaskAdapter.notifyDataSetChanged()
                    }

                }
            }
        })


        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_complate), object : RxUtils.OnEvent { //更改完成状态
            override fun onEventClick() {
                scheduleDaoBean?.let {
                    // Only the parent's flag and its icon change here. Subtasks follow it only
                    // when saved, in updateSchedule.
                    it.isComplate = !it.isComplate
                    updateComplate()
                }
            }
        })


    }


    /**
     * Asks the view model for the row by noteId and observes schedule. Each non-null row delivered
     * replaces scheduleDaoBean, rebuilds projectListBean and redraws the form from it. A null row
     * leaves the form unchanged.
     */
    private fun getNodeDetail() {
        getMViewModel().querySchedule(noteId)
        getMViewModel().schedule.observe(this, { bean ->
            scheduleDaoBean = bean
            if (scheduleDaoBean != null) {
                projectListBean = ProjectListBean()
                // iconColorLevel and iconLevel must be non-null in the row, or the !! throws here.
                // A null projectName becomes an empty string.
                projectListBean!!.iconColorLevel = scheduleDaoBean!!.iconColorLevel!!
                projectListBean!!.iconLevel = scheduleDaoBean!!.iconLevel!!
                projectListBean!!.projectName = scheduleDaoBean!!.projectName ?: ""
                projectListBean!!.isCheck = true
                // To-do items hide ly_note and show ly_wait, and schedules do the reverse. Each
                // case also sets its own title and delete label.
                if (scheduleDaoBean!!.isWaitTransact) {
                    findViewById<TextView>(R.id.tv_title)
                        .setText("编辑待办")
                    findViewById<TextView>(R.id.tv_delete_note).setText("删除待办")
                    findViewById<LinearLayout>(R.id.ly_note).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ly_wait).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.ly_note).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ly_wait).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_title)
                        .setText("编辑日程")
                    findViewById<TextView>(R.id.tv_delete_note).setText("删除日程")
                }
                Log.v("开始时间", SimpleDateFormat("yyyy-MM-dd HH:mm").format(scheduleDaoBean!!.startDayTime))
                //设置标题
                if (bean.scheduleTitle != null) findViewById<EditText>(R.id.tv_note_title).setText(bean.scheduleTitle)
                //设置完成状态
                oldComlpate = scheduleDaoBean!!.isComplate
                updateComplate()
                //设置项目
                updateProject()
                //设置优先级
                updatePriority()
                //设置月视图背景
                updateMothBg()
                //设置开始时间
                updateStartTime()
                //设置结束时间
                updateEndTime()
                //设置提醒日期
                updateRemind()
                //设置重复日期
                updateRepeat()
                //设置延期任务
                updatePostpone()
                //设置子任务
                updateChildTask()
                //设置图片
                updateImg()
                //设置备注
                updateRemark()
            }
        })
    }

    //按是否全天重置提醒设置
    fun retoreRemindDate() {
        // All-day items get remindType 0 with a 09:00 time, and timed items get 7. Both types show
        // 无 in updateRemind, so the row reads none either way while the stored hour and minute
        // differ.
        if (scheduleDaoBean!!.isAllDay) {
            scheduleDaoBean!!.remindType = 0
            scheduleDaoBean!!.remindHourTime = "09"
            scheduleDaoBean!!.remindMineTime = "00"
        } else {
            scheduleDaoBean!!.remindType = 7
        }
        updateRemind()
    }



    private fun toComplate() {
        // When both YSky checks are true, the tip comes first: cancel saves at once, confirm plays
        // the full-video ad and saves when it closes (AdTipListener).
        if (YSky.getYIsShow() && YSky.isYTagApp()) {
            showTip()
        } else
            updateSchedule()
    }


    private fun showTip() {
        // The dialog is created once and reused. Its listener is set again before each show.
        if (adTipDialog == null) {
            adTipDialog = AdTipDialog(this)
        }
        adTipDialog!!.setSureListener(AdTipListener(this))
        adTipDialog!!.show()
    }

    override fun initData() {
        // Under the same two YSky checks as toComplate, this builds a LuckSource with preload on,
        // attaches it to fl_container and loads it.
        if (YSky.getYIsShow() && YSky.isYTagApp()) {
            LuckSource.Builder(this, YSky.findXBeanByPositionId(YSky.decode(YSky.XT_NATIVE)))
                .setViewGroup(findViewById<FrameLayout>(R.id.fl_container)).setPreload(true).builder().load()
        }
    }

    private fun updateComplate() {
        val scheduleDaoBean = this.scheduleDaoBean ?: return
        // A done entry gets the check icon and a strike-through title. Assigning paint.flags
        // replaces every paint flag, so each branch sets anti-aliasing again afterwards.
        if (scheduleDaoBean.isComplate) {
            findViewById<ImageView>(R.id.iv_complate).setImageResource(R.mipmap.ic_check_done)
            findViewById<EditText>(R.id.tv_note_title).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            findViewById<EditText>(R.id.tv_note_title).paint.isAntiAlias = true//抗锯齿
        } else {
            findViewById<ImageView>(R.id.iv_complate).setImageResource(R.mipmap.ic_check_off)
            findViewById<EditText>(R.id.tv_note_title).paint.flags = Paint.FILTER_BITMAP_FLAG
            findViewById<EditText>(R.id.tv_note_title).paint.isAntiAlias = false//不抗锯齿
        }
    }


    //设置子任务
    private fun updateChildTask() {
        val scheduleDaoBean = this.scheduleDaoBean ?: return
        // Subtasks are stored as a JSON array string. A null or empty string leaves childTasks as
        // it was and the counter unset.
        if (!scheduleDaoBean.childTasks.isNullOrEmpty()) {
            childTasks = Gson().fromJson(
                scheduleDaoBean.childTasks, object :
                    TypeToken<MutableList<ChildTaskBean>>() {}.type
            )
            // Gson returns null for a JSON null literal, hence the check. An empty array also
            // skips the adapter and the counter.
            if (null != childTasks && childTasks!!.size > 0) {
                childTaskAdapter.setNewInstance(childTasks)
                updateTaskComplteNumber()
            }
        }
    }


    //设置图片
    private fun updateImg() {
        // The adapter and its click handler are set up on the first call only, before the null
        // check on the row. So the picker cell appears even without a loaded row.
        if (uploadaImageAdapter == null) {
            images = mutableListOf()
            images!!.add("add")
            uploadaImageAdapter = UploadaImageAdapter(this)
            findViewById<RecyclerView>(R.id.ry_img).adapter = uploadaImageAdapter
            uploadaImageAdapter!!.setNewInstance(images)
            uploadaImageAdapter!!.setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.iv_img) {
                    // Only the "add" cell opens the album, with request code 100, which
                    // onActivityResult matches.
                    if (images!![position] == "add") {
                        // isSelectorqNumber gets the size of images, counting an "add" marker if
                        // present: two paths plus "add" send 3.
                        startActivityForResult(
                            Intent(
                                this@EditNoteActivity,
                                KJPhotoAlbumActivity::class.java
                            ).putExtra(
                                "isSelectorqNumber", if (images != null && images!!.size > 0)
                                    images!!.size
                                else 0
                            ),
                            100
                        )
                    }
                }
            }
        }
        val scheduleDaoBean = this.scheduleDaoBean ?: return
        if (!scheduleDaoBean.images.isNullOrEmpty()) {
            // Replaces the list with the stored JSON array. The click handler reads the images
            // field at click time, so it sees the new list.
            images = Gson().fromJson(
                scheduleDaoBean.images, object :
                    TypeToken<MutableList<String>>() {}.type
            )
            if (null != images && images!!.size > 0)
                uploadaImageAdapter!!.setNewInstance(images)
        }
    }

    //设置提醒时间
    fun updateRemind() {
        val scheduleDaoBean = this.scheduleDaoBean ?: return
        // Types 1 to 6 append the stored hour and minute; for example, type 2 with "09" and "00"
        // shows 提前1天(09:00). Types 0 and 7 show 无, and 8 to 13 show fixed text without a time. Any
        // other value leaves the label as it was.
        when (scheduleDaoBean.remindType) {
            0, 7 -> findViewById<TextView>(R.id.tv_selector_remind_date).setText("无")
            1 -> findViewById<TextView>(R.id.tv_selector_remind_date).text = "当天" + "(" + scheduleDaoBean.remindHourTime + ":" + scheduleDaoBean.remindMineTime + ")";
            2 -> findViewById<TextView>(R.id.tv_selector_remind_date).text = "提前1天" + "(" + scheduleDaoBean.remindHourTime + ":" + scheduleDaoBean.remindMineTime + ")";
            3 -> findViewById<TextView>(R.id.tv_selector_remind_date).text = "提前2天" + "(" + scheduleDaoBean.remindHourTime + ":" + scheduleDaoBean.remindMineTime + ")";
            4 -> findViewById<TextView>(R.id.tv_selector_remind_date).text = "提前3天" + "(" + scheduleDaoBean.remindHourTime + ":" + scheduleDaoBean.remindMineTime + ")";
            5 -> findViewById<TextView>(R.id.tv_selector_remind_date).text = "提前5天" + "(" + scheduleDaoBean.remindHourTime + ":" + scheduleDaoBean.remindMineTime + ")";
            6 -> findViewById<TextView>(R.id.tv_selector_remind_date).text = "提前一周" + "(" + scheduleDaoBean.remindHourTime + ":" + scheduleDaoBean.remindMineTime + ")";
            8 -> findViewById<TextView>(R.id.tv_selector_remind_date).text = "准时"
            9 -> findViewById<TextView>(R.id.tv_selector_remind_date).text = "提前5分钟"
            10 -> findViewById<TextView>(R.id.tv_selector_remind_date).text = "提前30分钟"
            11 -> findViewById<TextView>(R.id.tv_selector_remind_date).text = "提前1小时"
            12 -> findViewById<TextView>(R.id.tv_selector_remind_date).text = "提前1天"
            13 -> findViewById<TextView>(R.id.tv_selector_remind_date).text = "提前2天"
        }
    }

    fun updateRepeat() {
        val scheduleDaoBean = this.scheduleDaoBean ?: return
        // Type 2 shows the stored repeatContent text. Values other than 0 to 2 leave the label
        // unchanged.
        when (scheduleDaoBean.repeatType) {
            0 -> findViewById<TextView>(R.id.tv_repeat_date).text = "无";
            1 -> findViewById<TextView>(R.id.tv_repeat_date).text = "每天";
            2 -> findViewById<TextView>(R.id.tv_repeat_date).text = scheduleDaoBean.repeatContent;
        }
    }


    private fun updateRemark() {
        val scheduleDaoBean = this.scheduleDaoBean ?: return
        // An empty remark leaves the field as laid out. Otherwise the cursor is placed at the end
        // of the text.
        if (scheduleDaoBean.remark.isNullOrEmpty()) return
        findViewById<EditText>(R.id.et_remark).setText(scheduleDaoBean.remark)
        findViewById<EditText>(R.id.et_remark).setSelection(scheduleDaoBean.remark!!.length)
    }


    private fun updateMothBg() {
        val scheduleDaoBean = this.scheduleDaoBean ?: return
        // monthViewBackground must be a key in ColorUtils.colorLevels. A missing key gives null, and
        // casting null to Int throws.
        findViewById<ImageView>(R.id.iv_month_bg).drawable.level = ColorUtils.colorLevels.get(scheduleDaoBean.monthViewBackground) as Int
    }


    fun updateSchedule() {
        // Without a loaded row nothing is saved. Otherwise the text fields are copied into the
        // bean, subtasks and images are serialised, and the bean is handed to the view model.
        val scheduleDaoBean = this.scheduleDaoBean ?: return
        scheduleDaoBean.remark = findViewById<EditText>(R.id.et_remark).text.toString().trim()
        // The title loses all whitespace, not only at its ends: "Buy  milk now" is saved as
        // "Buymilknow".
        scheduleDaoBean.scheduleTitle = findViewById<EditText>(R.id.tv_note_title).text.toString().trim().replace(Regex("\\s"), "")
        // An absent or empty subtask list is stored as an empty string, which updateChildTask
        // reads back as no subtasks.
        if (null != childTasks) {
            if (childTasks!!.size > 0) {
                val gson = Gson()
                if (oldComlpate !== scheduleDaoBean.isComplate) {  //是否修改了完成状态
                    // When the parent's state differs from the loaded one, each subtask takes the
                    // parent's state before serialising.
                    for (i in childTasks!!.indices) {  //更新子项状态
                        childTasks!![i].isComplate = scheduleDaoBean.isComplate
                    }
                    scheduleDaoBean.childTasks = gson.toJson(childTasks)
                }
                scheduleDaoBean.childTasks = gson.toJson(childTasks)
            } else scheduleDaoBean.childTasks = ""
        } else {
            scheduleDaoBean.childTasks = ""
        }

        // A non-empty images list is stored as JSON, including any "add" marker it holds.
        // Otherwise an empty string is stored.
        if (images != null) { //修改图片
            if (images!!.size > 0) {
                scheduleDaoBean.images = Gson().toJson(images)
            } else {
                scheduleDaoBean.images = ""
            }
        } else {
            scheduleDaoBean.images = ""
        }

        // The save is tagged "update_edit_schedule". The observer below acts only when keyEvent
        // carries that tag.
        getMViewModel().updateSchedule(scheduleDaoBean, "update_edit_schedule")
        getMViewModel().keyEvent.observe(this, Observer {
            if ("update_edit_schedule" == it) {
                // Passes the saved bean to Config.scheduleNextSchedule before closing. The delete
                // path also returns result 101.
                Config.scheduleNextSchedule(this.scheduleDaoBean!!)
                setResult(101)
                finish()
            }
        })
    }


    fun updatePriority() {
        val scheduleDaoBean = this.scheduleDaoBean ?: return
        // priorityleve 0 to 3 selects the icon. Other values keep the current image.
        when (scheduleDaoBean.priorityleve) {
            0 -> findViewById<ImageView>(R.id.iv_priority).setImageResource(R.mipmap.event_level_less_icon)
            0 -> findViewById<ImageView>(R.id.iv_priority).setImageResource(R.mipmap.event_level_less_icon)
            1 -> findViewById<ImageView>(R.id.iv_priority).setImageResource(R.mipmap.event_level_urgent_icon)
            2 -> findViewById<ImageView>(R.id.iv_priority).setImageResource(R.mipmap.event_level_medium_icon)
            3 -> findViewById<ImageView>(R.id.iv_priority).setImageResource(R.mipmap.event_level_more_icon)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only album results, with request 100 and result 101, carry photos.
        if (requestCode == 100 && resultCode == 101) {
            if (null != data) {
                val list = data.getStringArrayListExtra("photos")
                if (images == null)
                    images = mutableListOf()
                // Picked paths go to the front, so an "add" entry that was last stays last.
                images!!.addAll(0, list)
                uploadaImageAdapter!!.notifyDataSetChanged()
            }

        }
    }


    private fun updateTaskComplteNumber() {
        // Counts done subtasks and shows done/total; for example, 2 done of 5 shows 2/5. With
        // childTasks null the label is left untouched.
        var tag = 0
        childTasks?.let { bean ->
            bean.forEach {
                if (it.isComplate) {
                    tag += 1
                }
            }
            findViewById<TextView>(R.id.tv_child_task_number).text = "$tag"+"/"+"${bean.size}"
        }
    }

    //更新开始时间
    fun updateStartTime() {
        val scheduleDaoBean = this.scheduleDaoBean ?: return
        // All-day entries show the date followed directly by 全天. Others show the date, a space and
        // HH:mm, following the patterns yyyy-MM-dd and HH:mm.
        val start = SimpleDateFormat("yyyy-MM-dd").format(scheduleDaoBean.startDayTime) + if (scheduleDaoBean.isAllDay) "全天" else " " + SimpleDateFormat("HH:mm").format(
            scheduleDaoBean.startDayTime
        )
        findViewById<TextView>(R.id.tv_start_time).setText(start)
    }


    //更新结束时间
    fun updateEndTime() {
        val scheduleDaoBean = this.scheduleDaoBean ?: return
        // Uses the same format as updateStartTime, applied to endDayTime.
        val end = SimpleDateFormat("yyyy-MM-dd").format(scheduleDaoBean.endDayTime) + if (scheduleDaoBean.isAllDay) "全天" else " " + SimpleDateFormat("HH:mm").format(
            scheduleDaoBean.endDayTime
        )
        findViewById<TextView>(R.id.tv_end_time).setText(end)
    }

    private fun updateProject() {
        val scheduleDaoBean = this.scheduleDaoBean ?: return
        // iconLevel 0 shows 无标签 and hides both icons. Otherwise the two drawables' levels come
        // from the row, so iconColorLevel must be non-null there.
        if (scheduleDaoBean.iconLevel == 0) {
            findViewById<TextView>(R.id.tv_project_name).setText("无标签")
            findViewById<ImageView>(R.id.iv_project_color).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_project_label).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_project_color).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_project_label).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_project_name).text = scheduleDaoBean.projectName
            findViewById<ImageView>(R.id.iv_project_color).drawable.level = scheduleDaoBean.iconColorLevel!!
            findViewById<ImageView>(R.id.iv_project_label).drawable.level = scheduleDaoBean.iconLevel!!
        }
    }

    private fun updatePostpone() {
        val scheduleDaoBean = this.scheduleDaoBean ?: return
        // isSelected stores the flag on the view, and the click handler in initView reads it back
        // to toggle.
        findViewById<ImageView>(R.id.iv_is_postpone).isSelected = scheduleDaoBean.isPostpone
        if (scheduleDaoBean.isPostpone) {
            findViewById<ImageView>(R.id.iv_is_postpone).setImageResource(R.mipmap.ic_switch_on)
        } else {
            findViewById<ImageView>(R.id.iv_is_postpone).setImageResource(R.mipmap.ic_switch_off)
        }
    }

    /**
     * Resolves ScheduleModelKJ through Koin with no qualifier and no parameters.
     */
    override fun initVM(): ScheduleModelKJ = getViewModel(ScheduleModelKJ::class, null, null)

    /**
     * Left empty; getNodeDetail and updateSchedule attach their own observers.
     */
    override fun startObserve() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(yhmessage: ScheduleMsg) {
    }


    /**
     * First matches the chosen project by name against the saved history list. It then also
     * accepts 工作, 生活, 购物 and 旅行 directly. With a match, the name and icon levels come from bean,
     * not from the history entry; with no match or a null bean, the row is reset to 无标签 with both
     * levels 0.
     */
    fun confirmProject(bean: ProjectListBean?) {
        //更新项目
        var selectBean: ProjectListBean? = null
        val historyList = ProjectListUtils.getHistoryList()
        if (historyList != null && historyList.isNotEmpty()) {
            // A later history entry with the same name overwrites an earlier match, so the last
            // one wins.
            for (i in historyList.indices) {
                if (bean != null && bean.projectName == historyList[i].projectName) {
                    selectBean = historyList[i]
                }
            }
        }
        // These four names are accepted even when they are absent from the history list.
        if (bean?.projectName == "工作" || bean?.projectName == "生活" || bean?.projectName == "购物" || bean?.projectName == "旅行") {
            selectBean = bean
        }
        // Becomes null when nothing matched, which getNodeDetail only undoes on the next load.
        projectListBean = selectBean
        if (selectBean != null && bean != null) {
            scheduleDaoBean!!.projectName = bean.projectName
            scheduleDaoBean!!.iconLevel = bean.iconLevel
            scheduleDaoBean!!.iconColorLevel = bean.iconColorLevel
        } else if (selectBean == null) {
            scheduleDaoBean!!.projectName = "无标签"
            scheduleDaoBean!!.iconLevel = 0
            scheduleDaoBean!!.iconColorLevel = 0
        }
        updateProject()
    }


}
