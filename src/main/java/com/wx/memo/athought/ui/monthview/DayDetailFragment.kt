/*
 * Shows the schedules that cover one day, where the day is taken from the millisecond time in
 * longValue. queryScheduleByTime asks the view model for that day's range and observes its
 * scheduleList. The observer splits the entries into a waiting list and a regular list, sorts
 * each, fills two NotesAdapter instances and switches between the empty view and the lists.
 * Ticking a completion box saves the entry through the view model, and a keyEvent of
 * "update_schedule" posts a ScheduleMsg, so onEvent runs the query again. initView registers with
 * EventBus and onDestroyView unregisters, so events arrive only while the view exists.
 */
package com.wx.memo.athought.ui.monthview

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.wx.memo.athought.R
import com.wx.memo.athought.bean.ScheduleMsg
import com.wx.memo.athought.dao.ScheduleDaoBean
import com.wx.memo.athought.ui.base.BaseVMFragment
import com.wx.memo.athought.ui.home.adapter.NotesAdapter
import com.wx.memo.athought.vm.ScheduleModelKJ

import java.text.SimpleDateFormat
import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * A longValue of zero stands for no day, and queryScheduleByTime then does nothing, which leaves
 * the layout in its inflated state.
 */
class DayDetailFragment : BaseVMFragment<ScheduleModelKJ> {
    /**
     * Both calendars take the year, month and day of longValue, formatted in the default time
     * zone. The start is set to 00:00:00 and the end to 23:59:59, and that range is what the view
     * model is asked to query.
     */
    private fun queryScheduleByTime() {
        if (longValue != 0L) {
            val startCalendar = Calendar.getInstance()
            val format1 = SimpleDateFormat("yyyy")
            val startYear = format1.format(longValue)
            startCalendar[Calendar.YEAR] = startYear.toInt()
            val format2 = SimpleDateFormat("MM")
            val startMonth = format2.format(longValue)
            // Calendar counts months from 0, so March, which "MM" gives as "03", is stored as 2.
            startCalendar[Calendar.MONTH] = startMonth.toInt() - 1
            val format3 = SimpleDateFormat("dd")
            val startDay = format3.format(longValue)
            startCalendar[Calendar.DAY_OF_MONTH] = startDay.toInt()
            startCalendar[Calendar.HOUR_OF_DAY] = 0
            startCalendar[Calendar.MINUTE] = 0
            startCalendar[Calendar.SECOND] = 0
            val endCalendar = Calendar.getInstance()
            val format4 = SimpleDateFormat("yyyy")
            val endYear = format4.format(longValue)
            endCalendar[Calendar.YEAR] = endYear.toInt()
            val format5 = SimpleDateFormat("MM")
            val endMonth = format5.format(longValue)
            endCalendar[Calendar.MONTH] = endMonth.toInt() - 1
            val format6 = SimpleDateFormat("dd")
            val endDay = format6.format(longValue)
            endCalendar[Calendar.DAY_OF_MONTH] = endDay.toInt()
            endCalendar[Calendar.HOUR_OF_DAY] = 23
            endCalendar[Calendar.MINUTE] = 59
            endCalendar[Calendar.SECOND] = 59
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            Log.v("查询开始时间", simpleDateFormat.format(startCalendar.timeInMillis))
            val simpleDateFormat2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            Log.v("查询结束时间", simpleDateFormat2.format(endCalendar.timeInMillis))
            // The day is turned into a yyyyMMdd integer, so comparing integers compares calendar
            // days. For example, the 31st of one month maps below the 1st of the next.
            var selectedDay = 0
            val simpleDateFormat3 = SimpleDateFormat("yyyyMMdd")
            val currentDate = simpleDateFormat3.format(startCalendar.timeInMillis)
            selectedDay = currentDate.toInt()

            // The query is started before observing, and each later emission of scheduleList
            // reaches the observer below.
            mViewModel.queryScheduleByTime(startCalendar.timeInMillis, endCalendar.timeInMillis)
            // Each emission rebuilds both lists from scratch, so items from an earlier result
            // never linger.
            mViewModel.scheduleList.observe(requireActivity()) { it ->
                scheduleList = ArrayList()
                scheduleWaitList = ArrayList()
                if (it != null && it.size > 0) {
                    for (j in 0..it.size - 1) {
                        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        Log.v("数据开始时间", simpleDateFormat.format(it[j].startDayTime))
                        // The !! throws if an entry has no start or end time.
                        val startDate = SimpleDateFormat("yyyyMMdd").format(it[j].startDayTime!!).toInt()
                        val endDate = SimpleDateFormat("yyyyMMdd").format(it[j].endDayTime!!).toInt()
                        // An entry spanning several days is kept on every day inside its span. For
                        // example, one running from the 3rd to the 5th shows when the 4th is
                        // selected.
                        if (startDate <= selectedDay && endDate >= selectedDay) {
                            // isWaitTransact sends the entry to the waiting list, shown in
                            // rv_wait_transact; all other entries go to recyclerView.
                            if (it[j].isWaitTransact)
                                scheduleWaitList.add(it[j])
                            else
                                scheduleList.add(it[j])

                        }
                    }
                    // The empty state is shown first, both lists and their titles hidden, and is
                    // replaced only by a list that ends up non-empty. If only the wait list has
                    // items, recyclerView stays hidden.
                    requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility =
                        View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.tv_list_date).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_wait_title).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.rv_wait_transact).visibility = View.GONE
                    if (scheduleList.size > 0) {
                        // The list is sorted ascending by priority and then by creation time, and
                        // reversed to descending. A stable sort on isComplate then puts open items
                        // (false) first and keeps that order within each group. For example,
                        // priorities 1, 3 and 2, where 3 is complete, end up as 2, 1, 3.
                        scheduleList.sortWith(
                            compareBy(
                                { it.priorityleve },
                                { it.creatTime })
                        )   //优先级排序，然后创建时间排序
                        scheduleList.reverse()
                        scheduleList.sortWith(Comparator<ScheduleDaoBean> { o1, o2 ->
                            compareValues(
                                o1.isComplate,
                                o2.isComplate
                            )
                        })//根据当前状态排序，未完成在前
                        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility =
                            View.GONE
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_list_date).visibility =
                            View.VISIBLE
                    }
                    // The waiting list is ordered by the same three steps as the regular list.
                    if (scheduleWaitList.size > 0) {
                        scheduleWaitList.sortWith(
                            compareBy(
                                { it.priorityleve },
                                { it.creatTime })
                        )   //优先级排序，然后创建时间排序
                        scheduleWaitList.reverse()
                        scheduleWaitList.sortWith(Comparator<ScheduleDaoBean> { o1, o2 ->
                            compareValues(
                                o1.isComplate,
                                o2.isComplate
                            )
                        })//根据当前状态排序，未完成在前
                        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility =
                            View.GONE
                        requireView().findViewById<RecyclerView>(R.id.rv_wait_transact).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_wait_title).visibility =
                            View.VISIBLE
                    }
                    // Both adapters are always handed the fresh lists, even empty ones, so their
                    // previous items are replaced.
                    mNotesAdapter.setNewInstance(scheduleList)
                    mNotesWaitAdapter.setNewInstance(scheduleWaitList)
                } else {
                    requireView().findViewById<TextView>(R.id.tv_list_date).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.tv_wait_title).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility =
                        View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility =
                        View.GONE
                    requireView().findViewById<RecyclerView>(R.id.rv_wait_transact).visibility =
                        View.GONE
                }
            }
        }
    }

    /**
     * Runs on the main thread, because it touches views through queryScheduleByTime.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(yhmessage: ScheduleMsg) {
        // Any other message text is ignored.
        if (yhmessage.message
                .equals("update_schedule")
        ) { //如果消息是 update_schedule，那么更新页面
            // The query runs again for the same day, which refreshes both lists after a completion
            // change.
            queryScheduleByTime()

        }
    }

    /**
     * Passed in by the constructor and used as the lifecycle owner when the click handlers observe
     * keyEvent.
     */
    var mContext: FragmentActivity? = null
    /**
     * Holds the selected day as epoch milliseconds. Any time within the day selects the whole day.
     */
    var longValue: Long
    /**
     * Both lists are replaced on each emission and handed to the adapters. The click handlers
     * index into them by adapter position, so they must stay the same lists the adapters show.
     */
    private var scheduleList = mutableListOf<ScheduleDaoBean>()
    private var scheduleWaitList = mutableListOf<ScheduleDaoBean>()

    /**
     * The adapter is created lazily because it needs the activity, which the fragment is attached
     * to by the time initView first uses it.
     */
    private val mNotesAdapter: NotesAdapter by lazy {
        NotesAdapter(requireActivity(), true)
    }  //懒加载

    /**
     * A second adapter for the waiting entries, created lazily for the same reason as
     * mNotesAdapter.
     */
    private val mNotesWaitAdapter: NotesAdapter by lazy {
        NotesAdapter(requireActivity(),true)
    }  //懒加载
    /**
     * Stores the day and context that queryScheduleByTime and the click handlers rely on.
     */
    constructor(index: Int, longValue: Long, mContext: FragmentActivity?) : super() {
        this.mContext = mContext
        this.longValue = longValue
    }

    /** For the fragment manager's restore: no day, so nothing is queried. */
    constructor() : this(0, 0L, null)

    /**
     * Pairs with the register call in initView, so EventBus stops delivering once the view is
     * gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)//注销当前界面的订阅事件
    }

    /**
     * Registers with EventBus, attaches both adapters and installs the click handlers. The query
     * runs last, so its results land in adapters that are already attached.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mNotesAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_wait_transact).adapter = mNotesWaitAdapter

        // Only the cb_complate child reacts. Other child views of an item fall through the when
        // and do nothing.
        mNotesAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.cb_complate -> {
                    // Flips completion in place and saves the entry with the key
                    // "update_schedule". When keyEvent echoes that key, the posted ScheduleMsg
                    // reaches onEvent, and the re-query re-sorts the list so completed items move
                    // down.
                    scheduleList.get(position).isComplate = !scheduleList.get(position).isComplate
                    mViewModel.updateSchedule(scheduleList.get(position),"update_schedule")
                    mViewModel.keyEvent.observe(mContext!!){
                        if(it.equals("update_schedule"))
                        EventBus.getDefault().post(ScheduleMsg.getInstance("update_schedule"))
                    }

                }
            }
        }
        // Applies the same toggle, save and refresh to entries in the waiting list.
        mNotesWaitAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.cb_complate -> {
                    scheduleWaitList.get(position).isComplate = !scheduleWaitList.get(position).isComplate
                    mViewModel.updateSchedule(scheduleWaitList.get(position),"update_schedule")
                    mViewModel.keyEvent.observe(mContext!!){
                        if(it.equals("update_schedule"))
                            EventBus.getDefault().post(ScheduleMsg.getInstance("update_schedule"))
                    }

                }
            }
        }
        queryScheduleByTime()
    }

    /**
     * Supplies the layout that holds ll_empty, both RecyclerViews and their titles.
     */
    override fun setLayoutResId()=R.layout.fragment_day_detail

    /**
     * Nothing to load here, because loading happens in queryScheduleByTime, which initView calls.
     */
    override fun initData() {

    }



    /**
     * Obtains ScheduleModelKJ through Koin's getViewModel with no qualifier and no parameters.
     */
    override fun initVM(): ScheduleModelKJ{
        return getViewModel(
            ScheduleModelKJ::class,
            null,
            null
        )
    }

    /**
     * Left empty, because the scheduleList observer is attached inside queryScheduleByTime.
     */
    override fun startObserve() {

    }


}
