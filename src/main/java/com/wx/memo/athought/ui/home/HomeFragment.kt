/*
 * Shows a calendar and, for the selected day, the schedules whose day range covers it, split into
 * two lists, and lets the user create, complete and edit them. queryScheduleByTime asks the view
 * model for the span of days the calendar shows. Its LiveData observer caches the result in
 * scheduleTotalList, rebuilds both lists through showList and marks covered days through
 * addSchemeDate. Picking another day reuses the cache, while a month change, pull to refresh, an
 * editor result of 101 or any "update_schedule" ScheduleMsg from EventBus queries again; creation
 * runs through the bottom dialog, toComplate and insertSchedule, which posts that same message.
 */
package com.wx.memo.athought.ui.home

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talrevo.base.YSky
import com.talrevo.luck.listener.YResultCallBack
import com.talrevo.luck.na_and_vi.LuckSource
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.wx.memo.athought.R
import com.wx.memo.athought.alarm.Config
import com.wx.memo.athought.bean.ChildTaskBean
import com.wx.memo.athought.bean.ScheduleMsg
import com.wx.memo.athought.calendarview.Calendar
import com.wx.memo.athought.calendarview.CalendarView
import com.wx.memo.athought.dao.ScheduleDaoBean
import com.wx.memo.athought.ui.base.BaseVMFragment
import com.wx.memo.athought.ui.home.adapter.NotesAdapter
import com.wx.memo.athought.ui.home.dialog.AdTipDialog
import com.wx.memo.athought.ui.home.dialog.BottomScheduleCreateDialog
import com.wx.memo.athought.utils.RxUtils
import com.wx.memo.athought.utils.StatusBarUtil
import com.wx.memo.athought.vm.ScheduleModelKJ
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.home_fragment.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Implements OnRefreshListener so pull to refresh reruns the month query; the view model is
 * supplied by Koin through initVM.
 */
class HomeFragment : BaseVMFragment<ScheduleModelKJ>(), OnRefreshListener {
    /**
     * Created on the first showTip call and then reused; showTip replaces its listener each time,
     * so only the latest bean is inserted.
     */
    private var adTipDialog: AdTipDialog? = null
    override fun setLayoutResId(): Int {
        return R.layout.home_fragment
    }

    /**
     * Mirrors whether the calendar is in month view; onViewChange writes it and the mState click
     * reads it to choose between shrink and expand.
     */
    private var isExpand = true

    override fun initVM(): ScheduleModelKJ = getViewModel()

    override fun startObserve() {
    }

    override fun initData() {
        // The native view loads into fl_container only when both YSky checks pass; the cast and
        // non-null assertion require the fragment to be attached to an Activity.
        if (YSky.getYIsShow() && YSky.isYTagApp()) {
            LuckSource.Builder(
                (context as Activity?)!!,
                YSky.findXBeanByPositionId(YSky.decode(YSky.XT_NATIVE))
            ).setViewGroup(fl_container)
                .setPreload(true)
                .builder().load()
        }

        // A new picker is built on every accepted click, so each tap starts from a fresh state.
        RxUtils.doubleClick(ll_choose_date, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The array given to setType keeps the year, month and day columns and hides hour,
                // minute and second, so only the date part of the chosen Date is used.
                val pickerDialog = TimePickerBuilder(activity!!, object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date?, v: View?) {
                        // The date is asserted non-null and handed to updateTime, which scrolls
                        // the calendar; the selection listener then rebuilds the lists.
                        updateTime(date!!)
                    }
                }).setTimeSelectChangeListener {

                }.setType(booleanArrayOf(true, true, true, false, false, false))
                        .isDialog(true)
                        .addOnCancelClickListener(View.OnClickListener { })
                        .setItemVisibleCount(5)
                        .setLineSpacingMultiplier(2f)
                        .isAlphaGradient(true)

                // pvTime is lateinit and first set here, so reading it before the first click
                // throws UninitializedPropertyAccessException.
                pvTime = pickerDialog.build()

                // The dialog exists because isDialog(true) was set; the params stretch the
                // container to full width and pin it to the bottom.
                val dialog = pvTime.dialog
                if (dialog != null) {
                    val params = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            Gravity.BOTTOM
                    )
                    params.leftMargin = 0
                    params.rightMargin = 0
                    pvTime.dialogContainerLayout.layoutParams = params
                    val dialogWindow = dialog.window
                    dialogWindow?.setWindowAnimations(R.style.picker_view_slide_anim)//修改动画样式
                    dialogWindow?.setGravity(Gravity.BOTTOM)//改成Bottom,底部显示
                    dialogWindow?.setDimAmount(0.3f)
                }
                // The picker always opens on today, not on the day selected in the calendar.
                val calendar = java.util.Calendar.getInstance()
                pvTime.setDate(calendar)
                //弹出时间选择器
                pvTime.show()
            }
        })
        iv_home_today.setOnClickListener {
            // Writes the header with a zero-padded month, while onMonthChange writes
            // "$year.$month" without padding, so March shows ".03" here and ".3" there.
            tv_home_date.text = SimpleDateFormat("yyyy.MM").format(Date())

            calendarView.scrollToCurrent()
        }
    }

    var bottomScheduleCreateDialog: BottomScheduleCreateDialog? = null
    lateinit var pvTime: TimePickerView

    override fun initView() {
        // Registration here is paired with unregister in onDestroyView, so events are received
        // only while the view exists.
        EventBus.getDefault().register(this)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setEnableRefresh(true)
        tv_home_date.text = SimpleDateFormat("yyyy.MM").format(Date())
        StatusBarUtil.setPaddingSmart(requireActivity(), layout_root)
        calendarView.setOnViewChangeListener(object : CalendarView.OnViewChangeListener {
            override fun onViewChange(isMonthView: Boolean) {
                // Week view disables pull to refresh; month view turns it back on.
                mState.setImageResource(if (isMonthView) R.mipmap.ic_calendar_month else R.mipmap.ic_calendar_week)
                isExpand = isMonthView
                if (isMonthView) {
                    refreshLayout.setEnableRefresh(true)
                } else {
                    refreshLayout.setEnableRefresh(false)
                }
            }
        })
        mState.setOnClickListener {
            if (isExpand) {
                calendarLayout.shrink()
            } else {
                calendarLayout.expand()
            }
        }
        calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar?) {

            }

            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                // The calendar is asserted non-null; the today button shows only when a day other
                // than today is selected.
                iv_home_today.visibility = if (!calendar!!.isCurrentDay) View.VISIBLE else View.GONE
                // Fresh lists are created because showList only appends to them, and the old ones
                // were handed to the adapters.
                scheduleList = mutableListOf()
                scheduleWaitList = mutableListOf()
                // Reuses the cached month result, so selecting a day triggers no new query.
                showList(calendar, scheduleTotalList)
            }
        })
        calendarView.setOnMonthChangeListener(object : CalendarView.OnMonthChangeListener {
            override fun onMonthChange(year: Int, month: Int) {
                tv_home_date.text = "$year.$month"
                //按照日期展示日程
                queryScheduleByTime()
            }
        })
        RxUtils.doubleClick(iv_main_new_task, object : RxUtils.OnEvent {
            override fun onEventClick() {
                //底部选择弹窗
                bottomScheduleCreateDialog = BottomScheduleCreateDialog(
                        requireActivity(),
                        calendarView.selectedCalendar,
                        calendarView.selectedCalendar.isCurrentDay
                )
                bottomScheduleCreateDialog?.let {
                    it.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogTheme)
                    it.setScheduleListenereListener(object : BottomScheduleCreateDialog.ScheduleListener {
                        override fun scheduleConfirm(scheduleDaoBean: ScheduleDaoBean) {
                            // The confirmed bean goes to toComplate, which decides whether the
                            // AdTipDialog comes before the insert.
                            toComplate(scheduleDaoBean)
                        }
                    })
                    it.show(activity!!.supportFragmentManager, "")
                }
            }
        })
        //日历初始化
        calendarView.post {
            //按照日期展示日程
            queryScheduleByTime()
        }
        // First access here creates both lazy adapters, which needs an attached activity.
        rv_notes.adapter = mNotesAdapter
        rv_wait_transact.adapter = mNotesWaitAdapter
        mNotesAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // position indexes scheduleList, the same list instance given to the adapter by
                // setNewInstance, so rows and items match.
                if (view.id == R.id.cb_complate && scheduleList.size > 0) {
                    //完成所有子任务
                    scheduleList[position].isComplate = !scheduleList[position].isComplate
                    //子任务不为空情况下，修改数据
                    if (!scheduleList[position].childTasks.isNullOrEmpty()) {
                        // childTasks holds a JSON list; it is decoded, every child takes the
                        // parent's new state and it is encoded back. With three children, two of
                        // them open, completing the parent stores all three as complete.
                        val gson = Gson()
                        val userListType: Type = object : TypeToken<List<ChildTaskBean?>?>() {}.type
                        val tasksList: MutableList<ChildTaskBean>? = gson.fromJson(scheduleList[position].childTasks, userListType)
                        if (tasksList != null && tasksList.size > 0) {
                            for (index in 0 until tasksList.size) {
                                tasksList[index].isComplate = scheduleList[position].isComplate
                            }
                        }
                        scheduleList[position].childTasks = gson.toJson(tasksList)
                    }
                    // After the update the keyEvent observer posts "update_schedule", which comes
                    // back through onEvent and re-queries the month.
                    mViewModel.updateSchedule(scheduleList[position], "update_schedule")
                    mViewModel.keyEvent.observe(requireActivity(), Observer {
                        if (it == "update_schedule") {
                            EventBus.getDefault().post(ScheduleMsg.getInstance("update_schedule"))
                        }
                    })
                }
            }
        })
        mNotesWaitAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Same toggle and child sync as the main list, applied to the wait list and its
                // adapter.
                if (view.id == R.id.cb_complate && scheduleWaitList.size > 0) {
                    //完成所有子任务
                    scheduleWaitList[position].isComplate = !scheduleWaitList[position].isComplate
                    //子任务不为空情况下，修改数据
                    if (!scheduleWaitList[position].childTasks.isNullOrEmpty()) {
                        val gson = Gson()
                        val userListType: Type = object : TypeToken<List<ChildTaskBean?>?>() {}.type
                        val tasksList: MutableList<ChildTaskBean>? = gson.fromJson(scheduleWaitList[position].childTasks, userListType)
                        if (tasksList != null && tasksList.size > 0) {
                            for (index in 0 until tasksList.size) {
                                tasksList[index].isComplate = scheduleWaitList[position].isComplate
                            }
                        }
                        scheduleWaitList[position].childTasks = gson.toJson(tasksList)
                    }
                    mViewModel.updateSchedule(scheduleWaitList[position], "update_schedule")
                    mViewModel.keyEvent.observe(requireActivity(), Observer {
                        if (it == "update_schedule") {
                            EventBus.getDefault().post(ScheduleMsg.getInstance("update_schedule"))
                        }
                    })
                }
            }
        })
        mNotesAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                //编辑日程
                if (scheduleList.size > 0) {
                    // Request code 100 is matched in onActivityResult, which reloads only when the
                    // editor returns 101.
                    startActivityForResult(Intent(requireActivity(), EditNoteActivity::class.java)
                            .putExtra("noteId", scheduleList[position].id), 100)
                }
            }
        })
        mNotesWaitAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                //编辑日程
                if (scheduleWaitList.size > 0) {
                    startActivityForResult(Intent(requireActivity(), EditNoteActivity::class.java)
                            .putExtra("noteId", scheduleWaitList[position].id), 100)
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request or result code leaves the list as it is.
        if (requestCode == 100 && resultCode == 101) {
            EventBus.getDefault().post(ScheduleMsg.getInstance("update_schedule"))
        }
    }

    /**
     * Lazy because requireActivity throws until the fragment is attached.
     */
    private val mNotesAdapter by lazy { NotesAdapter(requireActivity()) }

    /**
     * Holds the selected day's items with isWaitTransact set; scheduleList holds the rest, and
     * scheduleTotalList holds the whole month query result.
     */
    private var scheduleWaitList: MutableList<ScheduleDaoBean> = mutableListOf()
    private val mNotesWaitAdapter by lazy { NotesAdapter(requireActivity()) }
    private var scheduleList: MutableList<ScheduleDaoBean> = mutableListOf()
    private var scheduleTotalList: List<ScheduleDaoBean> = mutableListOf()

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread so the query and view updates can run directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(yhmessage: ScheduleMsg) {
        if (yhmessage.message == "update_schedule") {
            queryScheduleByTime()
        }
    }

    /**
     * Marks every visible cell covered by at least one schedule. Days become yyyyMMdd integers,
     * which compare in calendar order, so a schedule spanning day N to N+2 marks three cells. The
     * Calendar's toString is the key, so several schedules covering one cell leave a single entry.
     */
    private fun addSchemeDate(list: List<ScheduleDaoBean>) {
        val map: MutableMap<String, Calendar> = HashMap()
        if (calendarView.currentMonthCalendars != null && calendarView.currentMonthCalendars.size > 0) {
            for (index in calendarView.currentMonthCalendars.indices) {
                val currentDay = SimpleDateFormat("yyyyMMdd").format(calendarView.currentMonthCalendars[index].timeInMillis).toInt()
                for (j in list.indices) {
                    // Start and end times are asserted non-null; a schedule missing either throws
                    // here.
                    val startDay = SimpleDateFormat("yyyyMMdd").format(list[j].startDayTime!!).toInt()
                    val endDay = SimpleDateFormat("yyyyMMdd").format(list[j].endDayTime!!).toInt()
                    if (startDay <= currentDay && endDay >= currentDay) {
                        map[calendarView.currentMonthCalendars[index].toString()] = calendarView.currentMonthCalendars[index]
                    }
                }
            }
        }
        // Called even with an empty map, leaving no cell marked.
        calendarView.setSchemeDate(map)
    }

    private fun showList(calendar: Calendar, list: List<ScheduleDaoBean>?) {
        // Appends to scheduleList and scheduleWaitList, so callers must reset them first; the same
        // yyyyMMdd comparison as addSchemeDate selects the day's items.
        val currentDay = SimpleDateFormat("yyyyMMdd").format(calendar.timeInMillis).toInt()
        if (list != null && list.size > 0) {
            for (index in list.indices) {
                val startDay = SimpleDateFormat("yyyyMMdd").format(list[index].startDayTime!!).toInt()
                val endDay = SimpleDateFormat("yyyyMMdd").format(list[index].endDayTime!!).toInt()
                if (startDay <= currentDay && endDay >= currentDay) {
                    if (!list[index].isComplate) {
                        // Each open schedule shown for the day is passed to
                        // Config.scheduleNextSchedule on every rebuild.
                        Config.scheduleNextSchedule(list[index])
                    }
                    if (list[index].isWaitTransact) {
                        scheduleWaitList.add(list[index])
                    } else {
                        scheduleList.add(list[index])
                    }
                }
            }
        }
        // Everything is hidden and the empty state shown first; each non-empty list below reveals
        // its own views and hides the empty state.
        rv_notes.visibility = View.GONE
        rv_wait_transact.visibility = View.GONE
        tv_wait_title.visibility = View.GONE
        tv_list_date.visibility = View.GONE
        ll_empty.visibility = View.VISIBLE
        if (calendar.isCurrentDay) {
            tv_list_date.text = "今日"
        } else {
            tv_list_date.text = "${calendar.month}-${calendar.day}"
        }
        if (scheduleList.size > 0) {
            //按照优先级和时间进行排序
            scheduleList.sortWith(compareBy({ it.priorityleve }, { it.creatTime }))
            scheduleList.reverse()
            //然后根据完成状态，把完成的日程全部放到后面
            scheduleList.sortWith(compareBy { it.isComplate })
            mNotesAdapter.setNewInstance(scheduleList)
            rv_notes.visibility = View.VISIBLE
            tv_list_date.visibility = View.VISIBLE
            ll_empty.visibility = View.GONE
        }

        if (scheduleWaitList.size > 0) {
            //按照优先级和时间进行排序
            scheduleWaitList.sortWith(compareBy({ it.priorityleve }, { it.creatTime }))
            scheduleWaitList.reverse()
            //然后根据完成状态，把完成的日程全部放到后面
            scheduleWaitList.sortWith(compareBy { it.isComplate })
            mNotesWaitAdapter.setNewInstance(scheduleWaitList)
            rv_wait_transact.visibility = View.VISIBLE
            tv_wait_title.visibility = View.VISIBLE
            ll_empty.visibility = View.GONE
        }
    }

    /**
     * On the "save_schedule_insert" key this toasts, posts "update_schedule" so the month reloads
     * and passes the bean to Config.scheduleNextSchedule.
     */
    private fun insertSchedule(scheduleDaoBean: ScheduleDaoBean) {
        //创建日程
        mViewModel.insertSchedule(scheduleDaoBean, "save_schedule_insert")
        mViewModel.keyEvent.observe(requireActivity(), Observer {
            if (it == "save_schedule_insert") {
                Toast.makeText(requireActivity(), "创建成功", Toast.LENGTH_SHORT).show()
                EventBus.getDefault().post(ScheduleMsg.getInstance("update_schedule"))
                Config.scheduleNextSchedule(scheduleDaoBean)
            }
        })
    }

    /**
     * 根据日期时间，查询指定想要的值
     */
    private fun queryScheduleByTime() {
        // Does nothing until the calendar has built its visible cells, which is why initView
        // defers the first call with calendarView.post. The query spans the first to last visible
        // cell, so days from neighbouring months shown in the grid are included.
        if (calendarView.currentMonthCalendars != null && calendarView.currentMonthCalendars.size > 0) {
            mViewModel
                    .queryScheduleByTime(
                            calendarView.currentMonthCalendars[0].timeInMillis,
                            calendarView.currentMonthCalendars[calendarView.currentMonthCalendars.size - 1].timeInMillis
                    )
            // Every emission resets the day lists, replaces the cache, clears old marks, rebuilds
            // the selected day and marks covered days.
            mViewModel.scheduleList.observe(requireActivity(), Observer {
                scheduleList = mutableListOf()
                scheduleWaitList = mutableListOf()
                scheduleTotalList = it
                calendarView.clearSchemeDate()
                showList(calendarView.selectedCalendar, it)
                // With an empty result the marks were already cleared above.
                if (it.size > 0) {
                    addSchemeDate(it)
                }
            })
        }
    }

    /**
     * The refresh indicator is finished right away, without waiting for the query result.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        queryScheduleByTime()
        refreshLayout.finishRefresh()
    }

    /**
     * The date is formatted and split into year, month and day integers; the month is 1-based, so
     * "07" becomes 7.
     */
    fun updateTime(date: Date) {
        val formatter = SimpleDateFormat("yyyy-MM-dd")
        val time = formatter.format(date)
        val dtas = time.split("-")
        calendarView.scrollToCalendar(dtas[0].toInt(), dtas[1].toInt(), dtas[2].toInt())
    }

    private fun showTip(bean: ScheduleDaoBean) {
        if (adTipDialog == null) {
            adTipDialog = AdTipDialog(requireActivity())
        }
        adTipDialog!!.setSureListener(object : AdTipDialog.Linstener {
            override fun onClick() {
                // Confirming loads the full-screen LuckSource; the schedule is inserted only in
                // onClose, and onSuccess does nothing.
                LuckSource.Builder(requireActivity(), YSky.findXBeanByPositionId(YSky.decode(YSky.XT_FULLVIDEO)))
                        .setPreload(true).setYResultCallBack(object : YResultCallBack {
                            override fun onSuccess() {

                            }

                            override fun onClose() {
                                bean.creatTime = System.currentTimeMillis()
                                insertSchedule(bean)
                            }

                        }).builder().load()
            }

            // Cancelling skips the load and inserts at once.
            override fun onCancle() {
                bean.creatTime = System.currentTimeMillis()
                insertSchedule(bean)
            }

        })
        adTipDialog!!.show()
    }

    /**
     * Uses the same YSky checks as initData. Both paths stamp creatTime with the current time
     * before inserting, and that field is the second sort key in showList.
     */
    private fun toComplate(bean: ScheduleDaoBean) {
        if (YSky.getYIsShow() && YSky.isYTagApp()) {
            showTip(bean)
        } else {
            bean.creatTime = System.currentTimeMillis()
            insertSchedule(bean)
        }
    }
}
