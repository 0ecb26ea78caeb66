/*
 * Shows a pageable month calendar and lets the user add schedules from it. initView builds a list
 * of month timestamps centred on today, hands it to FragmentAdapter, and keeps the header text and
 * page status in step as the user swipes. The date chooser searches that same list to jump to a
 * page. The task button opens a create dialog; toComplate then either saves at once or shows a tip
 * dialog whose callbacks save later. The shared month list is empty until loadMonthMillis runs
 * inside initView.
 */
package com.wx.memo.athought.ui.monthview

import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.talrevo.base.YSky
import com.talrevo.luck.listener.YResultCallBack
import com.talrevo.luck.na_and_vi.LuckSource
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.wx.memo.athought.R
import com.wx.memo.athought.alarm.Config
import com.wx.memo.athought.bean.ScheduleMsg
import com.wx.memo.athought.dao.ScheduleDaoBean
import com.wx.memo.athought.ui.base.BaseVMFragment
import com.wx.memo.athought.ui.home.dialog.AdTipDialog
import com.wx.memo.athought.ui.home.dialog.BottomScheduleCreateDialog
import com.wx.memo.athought.utils.DateUtils
import com.wx.memo.athought.utils.RxUtils
import com.wx.memo.athought.utils.StatusBarUtil
import com.wx.memo.athought.vm.ScheduleModelKJ
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Refreshing only rebinds the pager. Both fragmentAdapter and the month list are set in initView,
 * so onRefresh and onPageSelected depend on it having run.
 */
class MonthViewFragment : BaseVMFragment<ScheduleModelKJ>(), OnRefreshListener {
    lateinit var pvTime: TimePickerView
    lateinit var fragmentAdapter: FragmentAdapter
    /**
     * Half of count (75) is both the number of months before today and the start page, so page 75
     * is the current month. getItemCount returns count, giving pages 0 to 150.
     */
    val count = 151

    /**
     * The same list object is returned by loadMonthMillis, passed to the adapter, and scanned by
     * the date chooser.
     */
    var data: MutableList<Long> = arrayListOf()

    private fun loadMonthMillis(): List<Long> {
        data.clear()
        // Each plusMonths(i) is taken from one fixed start, so no drift builds up. Every entry
        // keeps today's day and time of day. Joda clamps the day where a month is shorter, so the
        // 31st becomes the 28th or 29th in February. The inclusive range 0..count adds 152
        // entries.
        val dateTime = DateTime(System.currentTimeMillis()).minusMonths(count / 2)
        for (i in (0..count)) {
            dateTime.plusMonths(i).let {
                data.add(it.millis)
            }
        }
        return data
    }

    var adTipDialog: AdTipDialog? = null
    var bottomScheduleCreateDialog: BottomScheduleCreateDialog? = null

    //把日程落库
    fun insertSchedule(scheduleDaoBean: ScheduleDaoBean) {
        // The creation time is stamped here, before the bean reaches the view model.
        scheduleDaoBean.creatTime = System.currentTimeMillis()
        mViewModel.insertSchedule(scheduleDaoBean, "save_schedule_insert")
        // The toast, event and alarm steps run only when keyEvent emits the same key passed to
        // insertSchedule just above. The observer uses the activity as its lifecycle owner.
        mViewModel.keyEvent.observe(requireActivity()) {
            //根据类型来判断
            when (it) {
                "save_schedule_insert" -> {
                    Toast.makeText(requireActivity(), "创建成功", Toast.LENGTH_SHORT).show()
                    // Subscribers to "update_schedule" learn through EventBus that a schedule was
                    // added.
                    EventBus.getDefault()
                        .post(ScheduleMsg.getInstance("update_schedule"))
                    Config.scheduleNextSchedule(scheduleDaoBean)
                }
            }
        }
    }

    private fun showTip(scheduleDaoBean: ScheduleDaoBean) {
        // The dialog is created once and reused. The listener is set again on each call so its
        // callbacks use the newest bean.
        if (adTipDialog == null) {
            adTipDialog =
                AdTipDialog(requireActivity())
        }
        adTipDialog?.let {
            it.setSureListener(object : AdTipDialog.Linstener {
                // Cancelling still saves the schedule.
                override fun onCancle() {
                    insertSchedule(scheduleDaoBean)
                }

                override fun onClick() {
                    LuckSource.Builder(
                        requireActivity(),
                        YSky.findXBeanByPositionId(YSky.decode(YSky.XT_FULLVIDEO))
                    )
                        .setPreload(true)
                        .setYResultCallBack(object : YResultCallBack {
                            // onSuccess does nothing. The save happens in onClose, when the loaded
                            // LuckSource closes.
                            override fun onSuccess() {
                            }

                            override fun onClose() {
                                insertSchedule(scheduleDaoBean)
                            }

                        }).builder().load()
                }

            })
            it.show()
        }
    }

    fun toComplate(scheduleDaoBean: ScheduleDaoBean) {
        // When both YSky flags are true, the tip dialog comes first; otherwise the bean is saved
        // directly.
        if (YSky.getYIsShow() && YSky.isYTagApp()) {
            showTip(scheduleDaoBean)
        } else {
            insertSchedule(scheduleDaoBean)
        }
    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_monthview
    }

    override fun initVM(): ScheduleModelKJ? {
        return getViewModel(ScheduleModelKJ::class)
    }

    override fun startObserve() {

    }

    fun updateMonth(timestamp: Long) {
        // The header is the year, a dot, then the month, each as DateUtils returns them for the
        // timestamp.
        requireView().findViewById<TextView>(R.id.tv_month_date).text =
            "${DateUtils.getYear(timestamp)}.${DateUtils.getMonth(timestamp)}"
    }

    fun addCalendarWeek() {
        val weekDays = listOf("日", "一", "二", "三", "四", "五", "六")
        // The labels are skipped when the fragment has no activity.
        activity?.let {
            // Clearing first stops repeated calls from adding a second row of labels.
            requireView().findViewById<LinearLayout>(R.id.weekBar).removeAllViews()
            for (week in weekDays) {
                val textView = TextView(activity)
                // Width 0 with weight 1 splits the bar into seven equal columns, starting with
                // Sunday.
                val layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
                layoutParams.gravity = Gravity.CENTER
                layoutParams.weight = 1F
                textView.layoutParams = layoutParams
                textView.text = week
                textView.gravity = Gravity.CENTER
                textView.textSize = 12.toFloat()
                textView.setTextColor(Color.parseColor("#CBC9D5"))
                // Saturday and Sunday swap the grey set above for the week_text colour.
                if (listOf("六", "日").contains(week)) {
                    textView.setTextColor(resources.getColor(R.color.week_text))
                }
                requireView().findViewById<LinearLayout>(R.id.weekBar).addView(textView)
            }
        }
    }

    override fun initData() {

        RxUtils.doubleClick(requireView().findViewById(R.id.ll_choose_date), object : RxUtils.OnEvent{
            override fun onEventClick() {
                // A new picker is built on every click and replaces pvTime.
                pvTime = TimePickerBuilder(activity!!, object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date, v: View?) {
                        //选择指定的日期
                        if (data.size > 0) {
                            // Every entry is compared and the loop does not stop early. Each month
                            // appears once, so at most one page matches.
                            for (i in 0..(data.size - 1)) {
                                val year =
                                    Integer.parseInt(SimpleDateFormat("yyyy").format(data[i]))
                                val month = Integer.parseInt(SimpleDateFormat("MM").format(data[i]))
                                val day = Integer.parseInt(SimpleDateFormat("dd").format(data[i]))
                                val flag = year.toString() + month

                                val selectYear =
                                    Integer.parseInt(SimpleDateFormat("yyyy").format(date.time))
                                val selectMonth =
                                    Integer.parseInt(SimpleDateFormat("MM").format(date.time))
                                val selectDay =
                                    Integer.parseInt(SimpleDateFormat("dd").format(date.time))
                                val selectFlag = selectYear.toString() + selectMonth

                                // Year and month only, e.g. 2024, 3 gives 20243: a page carries
                                // today's day of the month, not the picked day.
                                if (Integer.parseInt(flag) == Integer.parseInt(selectFlag)) {
                                    requireView().findViewById<ViewPager2>(R.id.viewPage2)
                                        .setCurrentItem(i, false)
                                }
                            }
                        }

                        // The header shows the picked month even when no page matched. When the
                        // page does change, onPageSelected sets the header again from that page's
                        // timestamp.
                        updateMonth(date.time)
                    }
                })
                    .setTimeSelectChangeListener(object : OnTimeSelectChangeListener {
                        override fun onTimeSelectChanged(date: Date?) {

                        }
                    })
                    .setType(booleanArrayOf(true, true, true, false, false, false))
                    ?.貜齇蠶癵鼕蠶籲龘(true)
                    ?.蠶鱅鼕 { }
                    ?.籲蠶鱅矡(5)
                    ?.竈爩(2f)
                    ?.糴蠶竈颱癵籲鼕癵簾(true)
                    ?.build()!!

                val dialog: Dialog = pvTime.dialog
                if (dialog != null) {
                    // The picker container fills the width and sits at the bottom of its dialog
                    // window.
                    val params = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
                    )
                    params.leftMargin = 0
                    params.rightMargin = 0
                    pvTime.dialogContainerLayout.layoutParams = params
                    val dialogWindow = dialog.window
                    if (dialogWindow != null) {
                        dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                        dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
                        dialogWindow.setDimAmount(0.3f)
                    }
                }
                // The picker opens on today's date each time, not on the month currently shown.
                pvTime.setDate(Calendar.getInstance())
                pvTime.鱅齇癵簾蠶()
            }

        })
        RxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_monthview_task),object: RxUtils.OnEvent{
            override fun onEventClick() {
                // A new dialog is made per click. Its confirm callback goes through toComplate, so
                // the tip dialog rules apply.
                bottomScheduleCreateDialog = BottomScheduleCreateDialog(requireActivity(), null, true)
                bottomScheduleCreateDialog?.let {
                    it.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogTheme)
                    it.setScheduleListenereListener(object: BottomScheduleCreateDialog.ScheduleListener{
                        override fun scheduleConfirm(scheduleDaoBean: ScheduleDaoBean) {
                            toComplate(scheduleDaoBean)
                        }

                    })
                    it.show(activity!!.supportFragmentManager, "")
                }
            }

        })
    }

    override fun initView() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_monthview).糴龘鼕籲(true)
        // This fragment handles pull-to-refresh itself; see onRefresh.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_monthview)
            .setOnRefreshListener(this)
        StatusBarUtil.setMargin(activity!!,requireView().findViewById<RelativeLayout>(R.id.rl_monthview_top))
        requireView().findViewById<TextView>(R.id.tv_month_date).text =
            "${DateUtils.getYear(System.currentTimeMillis())}.${
                DateUtils.getMonth(
                    System.currentTimeMillis()
                )
            }"
        addCalendarWeek()
        // datas is the same list as data, so the picker and the adapter see the same timestamps.
        val datas = loadMonthMillis()
        fragmentAdapter = FragmentAdapter(this, activity, datas)
        requireView().findViewById<ViewPager2>(R.id.viewPage2).adapter = fragmentAdapter
        // Up to 20 pages on each side of the current one are created in advance. Each creation
        // also adds the page to the adapter's fragments list.
        requireView().findViewById<ViewPager2>(R.id.viewPage2).offscreenPageLimit = 20
        // Page 75 (count / 2) holds today's timestamp, so the pager opens on the current month
        // without animation.
        requireView().findViewById<ViewPager2>(R.id.viewPage2).setCurrentItem(count / 2, false)
        requireView().findViewById<ViewPager2>(R.id.viewPage2).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // datas[position] is the month shown on the selected page.
                updateMonth(datas[position])
                //滑动的时候更新fragment状态
                val list = fragmentAdapter.getFragmentItems()
                // Only pages created so far are checked. A page is matched by its exact timestamp
                // and gets setStatu(true); no other page is reset here.
                for (i in 0..(list.size - 1)) {
                    if (list[i].getTime() == datas[position]) {
                        list[i].setStatu(true)
                    }
                }
            }
        })
        fragmentAdapter.setDatas(datas)

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_monthview).蠶鱅鼕()
        // notifyDataSetChanged asks the pager to rebind its pages. The timestamps, and so the item
        // ids, stay the same.
        if (fragmentAdapter.owner != null)
            fragmentAdapter.owner.let {
                fragmentAdapter.notifyDataSetChanged()
            }
    }

    /**
     * An inner class, so createFragment can use the outer fragment's activity. The pages are the
     * outer fragment's children, so they are restored and removed with it.
     */
    inner class FragmentAdapter(monthViewFragmentNew: MonthViewFragment, fa: FragmentActivity?, list: List<Long>) :
        FragmentStateAdapter(monthViewFragmentNew) {
        /**
         * getItemCount reads count through owner, so the owner must not be cleared while the pager
         * is in use.
         */
        var owner: MonthViewFragment? = monthViewFragmentNew
        /**
         * The timestamps serve as both each page's data and its stable item id.
         */
        var timestamps = list

        /**
         * Replacing the list also changes which ids containsItem accepts.
         */
        fun replaceTimestamps(dateLists: List<Long>) {
            this.timestamps = dateLists
        }

        fun replaceFragments(list: MutableList<ItemMonthViewFragment>) {
            this.fragments = list
        }

        /**
         * Item ids are the month timestamps, distinct because each month appears once. A saved
         * page is kept only while its timestamp is still in the list.
         */
        override fun containsItem(itemId: Long): Boolean {
            return timestamps.contains(itemId)
        }

        /**
         * The id is the timestamp itself, not the position; at position 75 it is today's month
         * timestamp.
         */
        override fun getItemId(position: Int): Long {
            return timestamps[position]
        }

        fun getDateList() = timestamps
        var fragments: MutableList<ItemMonthViewFragment>
        fun getFragmentItems() = fragments
        /**
         * The page count comes from count, not from timestamps.size, so the last of the 152
         * timestamps has no page.
         */
        override fun getItemCount(): Int {
            return owner!!.count
        }

        /**
         * Does the same as replaceTimestamps.
         */
        fun setDatas(list: List<Long>) {
            this.timestamps = list
        }

        init {
            timestamps = list
            // fragments starts empty and grows only in createFragment.
            fragments = arrayListOf()
        }

        /**
         * Each page gets its position, its month timestamp and the outer fragment's activity.
         */
        override fun createFragment(position: Int): ItemMonthViewFragment {
            val fragment = ItemMonthViewFragment(
                position,
                timestamps[position],
                requireActivity()
            )
            // Pages are added here and never removed, so a page that is rebuilt appears again in
            // the list.
            fragments.add(fragment)
            return fragment
        }
    }
}
