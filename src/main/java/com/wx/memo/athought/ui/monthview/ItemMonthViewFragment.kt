/*
 * Shows one month as a grid of day cells inside a fragment, with the month's schedules drawn as
 * coloured bars across each week row. The day list arrives through the MonthViewCallback method
 * onDatesLoaded. addChildView then builds one RelativeLayout per week, each holding a background
 * View and a day label for every cell. onScheduleChanged leads to queryScheduleByTime, which reads
 * schedules from the view model and hands each week's spans to updateAndShow for lane layout.
 * Rendering is posted until the root view has its size, because cell sizes come from it. Taps open
 * a day-detail dialog for creating schedules, long presses start a drag that highlights a run of
 * cells, and EventBus messages reset or reload the grid.
 */
package com.wx.memo.athought.ui.monthview

import android.annotation.SuppressLint
import android.content.ClipData
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.InputType
import android.util.Log
import android.util.Range
import android.view.DragEvent
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.talrevo.base.YSky
import com.talrevo.luck.listener.YResultCallBack
import com.talrevo.luck.na_and_vi.LuckSource
import com.wx.memo.athought.R
import com.wx.memo.athought.alarm.Config
import com.wx.memo.athought.bean.ScheduleMsg
import com.wx.memo.athought.bean.WallMsg
import com.wx.memo.athought.dao.ScheduleDaoBean
import com.wx.memo.athought.ui.base.BaseVMFragment
import com.wx.memo.athought.ui.home.dialog.AdTipDialog
import com.wx.memo.athought.ui.home.dialog.BottomScheduleCreateDialog
import com.wx.memo.athought.utils.ColorUtils
import com.wx.memo.athought.utils.DateUtils
import com.wx.memo.athought.utils.DisplayUtil
import com.wx.memo.athought.utils.RxUtils
import com.wx.memo.athought.utils.SPUtils
import com.wx.memo.athought.utils.StringUtils
import com.wx.memo.athought.utils.TypedValueUtils
import com.wx.memo.athought.view.GridLineView
import com.wx.memo.athought.view.MonthDayDetailLinearLayout
import com.wx.memo.athought.vm.ScheduleModelKJ
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.math.max
import kotlin.math.min
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime

/**
 * hostActivity is dereferenced with !! for resources and dialogs, so it must be non-null
 * while the fragment renders.
 */
class ItemMonthViewFragment(var tabIndex: Int = 0, var monthTime: Long = 0L, var hostActivity: FragmentActivity? = null) : BaseVMFragment<ScheduleModelKJ>(), MonthViewCallback {

    /**
     * Created on first use in showTip and reused afterwards; only its listener is replaced on each
     * later call.
     */
    private var adTipDialog: AdTipDialog? = null
    var bottomScheduleCreateDialog: BottomScheduleCreateDialog? = null
    /**
     * Index into views of the cell where the current drag began; ACTION_DRAG_LOCATION highlights
     * from here to the cell under the pointer.
     */
    var firstposition = 0

    /**
     * Posting to the root view delays the build until the view has been laid out, so
     * requireView().height and width used by addChildView are measured sizes.
     */
    private fun postAddChildView(list: List<DayCell>) {
        requireView().post {
            addChildView(list)
        }
    }

    /**
     * Set true once addChildView has built the rows; while false, onResume and the update_schedule
     * event ask the presenter for the days again.
     */
    var isRender = false

    /**
     * Height and width of one cell, taken from the root view divided by rowCount and by 7 in
     * addChildView; both are 0 until then.
     */
    var cellHeight = 0f
    var cellWidth = 0f

    /**
     * Set to null by its dismiss listener, so a non-null value means the dialog was created and
     * not yet dismissed.
     */
    var monthViewDayDetailDialog: MonthViewDayDetailDialog? = null

    /**
     * Created lazily with this fragment as callback before each loadDays call; reset to null by
     * the WallMsg reset.
     */
    var presenter: MonthPresenter? = null

    /**
     * The cell View that currently shows the selection background; refreItem clears it before
     * marking a new one.
     */
    var selectedView: View? = null

    /**
     * Last vertical scroll offset of the NestedScrollView, kept up to date by the listener set in
     * initData.
     */
    var scroY = 0
    /**
     * Day time of the cell that opened the detail dialog; the dialog's update listener can change
     * it, and the create listener reads it when it builds the new schedule's date.
     */
    private var selectorTime = 0L
    var isLoaded = false
    /**
     * Column width in pixels, computed from screen width in addView; the drag listener divides
     * touch x by it to find a column.
     */
    var width = 0f
    /**
     * 5 for a 35-cell month, otherwise 6; sets both the number of rows built and the divisor for
     * cellHeight.
     */
    var rowCount = 5

    /**
     * One row layout per week in build order, so index week - 1 here matches the pos argument of
     * updateAndShow for that week.
     */
    var rowLayouts: MutableList<RelativeLayout> = ArrayList()

    /**
     * Day label views of every cell; cleared at the start of each addChildView.
     */
    var childS: MutableList<RelativeLayout> = ArrayList()

    /**
     * Background View of every cell in dateList order, so index i here and index i in dateList
     * refer to the same day; the drag, selection and clear code all rely on that match.
     */
    var views: MutableList<View> = ArrayList()

    /**
     * Day cells for the grid, a multiple of 7 (35 or 42 per addChildView), ordered week by week
     * from the first cell.
     */
    var dateList: List<DayCell> = ArrayList()

    /**
     * Day time to mark as selected; addView ends with refreItem(currentTime), so a cell whose tag
     * equals it gets the selection background.
     */
    var currentTime = System.currentTimeMillis()

    /**
     * 1-based row counter used by addChildView; its value on entry is the first row number built,
     * and the WallMsg reset sets it back to 1.
     */
    var position = 1

    /**
     * Only emptied by clearSelectView here.
     */
    var lins = mutableSetOf<Int>()

    var selectDate = mutableListOf<DayCell>()

    /**
     * Span TextViews last added to each row, kept so updateAndShow can remove them before drawing
     * the row again.
     */
    var rowTextViews: MutableMap<RelativeLayout, List<TextView>> = mutableMapOf()

    /**
     * Schedules from the latest view-model result; queryScheduleByTime replaces it and sorts it in
     * place before building spans.
     */
    private var scheduleList: MutableList<ScheduleDaoBean> = arrayListOf()

    @SuppressLint("ClickableViewAccessibility")
    private fun dragView(v: View) {
        // The shadow is built over the long-pressed cell itself, and startDragAndDrop replaces
        // startDrag from API level N on.
        val shadowBuilder: View.DragShadowBuilder = DragShadow(v, v)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            v.startDragAndDrop(
                ClipData.newPlainText("", ""), shadowBuilder, null, 0
            )
        } else {
            v.startDrag(
                ClipData.newPlainText("", ""), shadowBuilder, null, 0
            )
        }
        // The listener goes on the row container, so event coordinates are relative to the whole
        // grid and map to a cell index through width and cellHeight.
        val lineLayout =
            requireView().findViewById<MonthDayDetailLinearLayout>(R.id.lineLayout)
        lineLayout.setOnDragListener(DragListener())
    }

    /**
     * Shadow builder for the long-press drag; only onProvideShadowMetrics is overridden, and
     * dragView is kept but not read here.
     */
    class DragShadow(var dragView: View, view: View?) : View.DragShadowBuilder(view) {

        override fun onProvideShadowMetrics(shadowSize: Point, shadowTouchPoint: Point
        ) {
            shadowSize[10] = 10
        }
    }

    inner class DragListener : View.OnDragListener {
        /**
         * Turns pointer positions into cell indexes and paints the cells between the drag's first
         * cell and the current one.
         */
        override fun onDrag(v: View, event: DragEvent): Boolean {
            if (event.action == DragEvent.ACTION_DRAG_STARTED) {
                //处理拖拽开始
                val x = event.x
                val y = event.y
                // Column from x and row from y, joined as column + 7 * row; for example x 400 with
                // width 153 gives column 2, y 250 with cellHeight 200 gives row 1, so the index is
                // 9.
                val sx = (x / width).toInt()
                val sy = (y / cellHeight).toInt()
                firstposition = sx + (7 * sy)
                views[firstposition].setBackgroundResource(R.drawable.curday_bg1)
            } else if (event.action == DragEvent.ACTION_DROP) {
                // 处理放下
                showBottomDialog()
            } else if (event.action == DragEvent.ACTION_DRAG_LOCATION) {
                // 处理拖拽移动
                val x = event.x
                val y = event.y
                val sx = (x / width).toInt()
                val sy = (y / cellHeight).toInt()
                val newposition = sx + (7 * sy)
                // The range runs in cell order rather than as a rectangle, so dragging from the
                // third cell of one row to the first of the next also lights the end of the first
                // row.
                val min = min(firstposition, newposition)
                val max = max(firstposition, newposition)
                // Every cell outside min..max loses its background, which also removes the earlier
                // selection mark.
                for (i in 0 until dateList.size) {
                    if (min > i || max < i) {
                        views[i].background = null
                    } else {
                        views[i].setBackgroundResource(R.drawable.curday_bg1)
                    }
                }
            }
            return true
        }
    }

    fun showBottomDialog() {

    }

    /**
     * Builds the rounded background for one span bar and reports whether it is faded. The colour
     * comes from the span's background string, or the theme colour when that string is null.
     */
    private fun getDrawable(span: ScheduleSpan, fullColor: Boolean): Pair<Boolean, Drawable> {
        //背景颜色
        var bgColor = hostActivity!!.resources.getColor(R.color.colorThemes)
        val drable = GradientDrawable()
        drable.cornerRadius = TypedValueUtils.getInt(hostActivity!!, 2).toFloat()
        var background = span.background
        var faded = true
        if (background != null) {
            Log.v("背景", background)
            // An empty string falls back to a fixed colorMap key, so an empty background still
            // gets a palette colour instead of failing the numeric parse below.
            if (background.isEmpty()) {
                background = "monthbg_color_2"
            }
            // Keys starting with monthbg are looked up in ColorUtils.colorMap, and the !! throws
            // if a key is missing; any other string must parse as an Int, or toInt throws
            // NumberFormatException.
            if (StringUtils.startsWith(background, "monthbg", false, 2)) {
                val colorRes = ColorUtils.colorMap[background]!!
                bgColor = hostActivity!!.resources.getColor(colorRes)
            } else {
                bgColor = ColorUtils.getCOLOR(background.toInt(), 100)
            }
        }
        drable.setColor(bgColor)
        // When fullColor is false, faded stays true and the fill fades to alpha 112 of 255;
        // updateAndShow also picks the faded text colour when faded is true.
        if (!fullColor) {
            drable.alpha = 112
        } else {
            faded = false
        }

        return Pair(faded, drable)
    }

    /**
     * Stamps the creation time and asks the view model to save the bean, tagged with the key
     * save_schedule_insert.
     */
    fun insertSchedule(bean: ScheduleDaoBean) {
        bean.creatTime = System.currentTimeMillis()
        mViewModel.insertSchedule(bean, "save_schedule_insert")
        val data = mViewModel.keyEvent
        // The observer is tied to hostActivity's lifecycle and reacts only when keyEvent carries
        // this key. It then shows a toast, posts update_schedule on EventBus so this fragment's
        // onEvent can reload, and passes the bean to Config.scheduleNextSchedule.
        data.observe(hostActivity!!) {
            when (it) {
                "save_schedule_insert" -> {
                    Toast.makeText(requireActivity(), "创建成功", Toast.LENGTH_SHORT)
                        .show()
                    EventBus.getDefault().post(ScheduleMsg.getInstance("update_schedule"))
                    Config.scheduleNextSchedule(bean)
                }
            }
        }
    }

    /**
     * Queries the view model for schedules between the first and last in-month cells, turns each
     * into a ScheduleSpan, and draws them week by week through updateAndShow.
     */
    private fun queryScheduleByTime() {
        // These defaults come from the current system month, not monthTime, and are used only when
        // dateList has no in-month cell.
        var monthFirstDay: Long = getMonthFirstDay()
        var monthLastDay: Long = getMonthLastDay()
        // Scans from each end for the first and last cells flagged inMonth, so leading and
        // trailing days of nearby months are left out of the query range.
        if (dateList.size > 0) {
            for (i in dateList.indices) {
                if (dateList[i].inMonth) {
                    monthFirstDay = dateList[i].startOfDay()
                    break
                }
            }
            for (i in dateList.indices.reversed()) {
                if (dateList[i].inMonth) {
                    monthLastDay = dateList[i].startOfDay()
                    break
                }
            }
        }
        mViewModel.queryScheduleByTime(DateUtils.startOfDay(monthFirstDay), DateUtils.endOfDay(monthLastDay))
        val data = mViewModel.scheduleList
        // Each call adds another observer on scheduleList with hostActivity as owner; each result
        // rebuilds all week rows.
        data.observe(hostActivity!!, Observer {
            scheduleList = it.toMutableList()
            var result: MutableList<ScheduleSpan> = ArrayList()
            val listData = scheduleList
            if (listData.size > 0) {
                // 按优先级和创建时间倒序，未完成的排在前面
                listData.sortWith(compareBy({ it.priorityleve }, { it.creatTime }))
                listData.reverse()
                scheduleList.sortBy { it2 -> it2.isComplate }
                // The loop walks every index from 0 to lastIndex; a schedule whose startDayTime or
                // endDayTime is null throws at the !!.
                var i = 0
                val lastIndex = scheduleList.size - 1
                if (i <= lastIndex) {
                    while (true) {
                        // Each span copies start, end, title and background from its schedule;
                        // timeSection is set for every span, so the null check in the week loop
                        // always passes for spans made here.
                        val span = ScheduleSpan(System.currentTimeMillis())
                        val start = scheduleList[i].startDayTime!!
                        span.startTime = start
                        val end = scheduleList[i].endDayTime!!
                        span.endTime = end
                        Log.v("开始时间", start.toString())
                        Log.v("结束时间", end.toString())
                        span.timeSection = Range(start, end)
                        span.title = scheduleList[i].scheduleTitle
                        span.background = scheduleList[i].monthViewBackground
                        result.add(span)

                        if (i == lastIndex) break else i++
                    }
                }
            }


            // setStatu(false) takes the first day of monthTime's month as the selection whenever
            // currentTime is 0.
            if (currentTime == 0L) {
                setStatu(false)
            }

            // One pass per week row: a 35-cell list gives 5 rows, with row week covering cells
            // week * 7 to week * 7 + 6. Each row gets the spans that touch its week, and
            // updateAndShow clips them to it.
            val weekCount = dateList.size / 7
            var startDay: Long
            var endDay: Long
            var weekSpans: MutableList<ScheduleSpan> = ArrayList()
            for (week in 0..weekCount - 1) {
                startDay = DateUtils.startOfDay(dateList[week * 7].dayTime())
                endDay = DateUtils.endOfDay(dateList[7 * (week + 1) - 1].dayTime())
                for (span in result) {
                    if (span.timeSection == null || span.endTime!! < startDay || span.startTime!! > endDay) continue
                    weekSpans.add(span)
                }
                updateAndShow(weekSpans, week, startDay, endDay)
                // weekSpans is reused across rows; updateAndShow only reads it during the call.
                weekSpans.clear()
            }
        })
    }

    /**
     * Shows AdTipDialog, and the schedule is saved on either branch. Confirming loads a LuckSource
     * with preload and saves in its onClose callback. Cancelling saves at once, while onSuccess
     * does nothing.
     */
    private fun showTip(bean: ScheduleDaoBean) {
        if (adTipDialog == null) {
            adTipDialog = AdTipDialog(requireActivity())
        }
        adTipDialog?.setSureListener(object : AdTipDialog.Linstener {
            override fun onClick() {
                LuckSource.Builder(
                    requireActivity(),
                    YSky.findXBeanByPositionId(YSky.decode(YSky.XT_FULLVIDEO))
                ).setPreload(true).setYResultCallBack(object : YResultCallBack {
                    override fun onSuccess() {
                    }

                    override fun onClose() {
                        insertSchedule(bean)
                    }
                })
                    .builder().load()
            }

            override fun onCancle() {
                insertSchedule(bean)
            }
        })
        adTipDialog?.show()
    }

    /**
     * Shows the tip dialog first when both YSky.getYIsShow() and YSky.isYTagApp() return true;
     * otherwise saves the bean directly.
     */
    fun toComplate(bean: ScheduleDaoBean){
        if (YSky.getYIsShow() && YSky.isYTagApp()) {
            showTip(bean)
        }else{
            insertSchedule(bean)
        }
    }


    /**
     * Builds the grid rows for list, which must be non-null, after the root view has a size. Each
     * row gets a full-width LinearLayout.LayoutParams with cellHeight as its height, and addView
     * fills it with the seven cells for that week.
     */
    fun addChildView(list: List<DayCell>?) {
        rowCount = if (list!!.size == 35) 5 else 6
        // For a root view 1000 px high and 6 rows, each cell is 166 px; integer division drops the
        // remainder before the float conversion.
        cellHeight = (requireView().height / rowCount).toFloat()
        cellWidth = (requireView().width / 7).toFloat()
        var lineLayout = requireView().findViewById<MonthDayDetailLinearLayout>(R.id.lineLayout)
        // Removing all children also drops any span TextViews from earlier rows, while views and
        // rowLayouts were already cleared in onDatesLoaded.
        lineLayout?.removeAllViews()
        childS.clear()

        // 行号取自 position 字段，一直加到 rowCount
        if (1 < rowCount) {
            while (true) {
                val inflate = LayoutInflater.from(hostActivity).inflate(R.layout.item_month_layout, null)
                val params = LinearLayout.LayoutParams(-1, cellHeight.toInt())
                inflate.layoutParams = params
                // The last row hides its itemLineView, so no separator is drawn below the final
                // week.
                if(position == rowCount){
                    inflate.findViewById<TextView>(R.id.itemLineView).visibility = View.GONE
                }
                val lineLayout =
                    requireView().findViewById<MonthDayDetailLinearLayout>(R.id.lineLayout)
                lineLayout?.addView(inflate)
                requireView().findViewById<GridLineView>(R.id.baseLayout).showGrid(false)
                // Row n starts at dateList index 7 * (n - 1), for example 14 for row 3.
                val startIndex = position * 7 - 7
                rowLayouts.add(inflate as RelativeLayout)
                addView(position, startIndex, inflate)
                if (position == rowCount) break
                position++
            }
        }
        // Marks the grid as built, which stops onResume and the update event from requesting the
        // days again.
        isRender = true
    }

    /**
     * Adds the seven cells of one week to child. Each cell is a full-height background View tagged
     * with its day time and a label with the day of month and lunar text. The cell's screen bounds
     * are stored on its DayCell.
     */
    fun addView(rowIndex: Int, startIndex: Int, child: RelativeLayout) {

        // Night mode comes from the isNight preference and only changes the text colours of days
        // that are not today.
        val isNight = SPUtils.getInstance().getBoolean("isNight", false)

        // Screen width minus six 0.5 dp gaps, divided by 7; on a 1080 px screen with 0.5 dp equal
        // to 1.5 px, that gives (1080 - 9) / 7 = 153 px.
        width =
            (DisplayUtil.getScreenWidthPixels(hostActivity!!) - TypedValueUtils.getFloat(
                hostActivity!!,
                0.5f
            ) * 6) / 7.toFloat()
        var w = width
        for (i in 0..6) {
            val h = cellHeight
            val bean = dateList[startIndex + i]
            val day = View(context)
            day.layoutParams = RelativeLayout.LayoutParams(w.toInt(), -1)
            day.x = (w * i) + (TypedValueUtils.getFloat(hostActivity!!, 0.5f) * i)
            // The Long tag is what refreItem compares with a time and what the click handler reads
            // back as the selected day.
            day.tag = bean.dayTime()

            val dayLabel =
                LayoutInflater.from(requireContext()).inflate(R.layout.layout_month_day, null)
            val tvMonthDay: TextView = dayLabel.findViewById(R.id.tvMonthDay)
            val tvLunarText: TextView = dayLabel.findViewById(R.id.tvLunarText)
            val dateTime = DateTime(bean.dayTime())
            tvMonthDay.text = dateTime.dayOfMonth.toString()
            tvLunarText.text = bean.lunarText()
            // Today gets the highlighted day number, the selection background on its cell, and
            // becomes selectedView. Other days clear the number background and pick a colour by
            // month, weekday and night mode.
            if (bean.isToday()) {
                dayLabel.findViewById<TextView>(R.id.tvMonthDay).setBackgroundResource(R.drawable.curday_bg)
                dayLabel.findViewById<TextView>(R.id.tvMonthDay)
                    .setTextColor(hostActivity!!.resources.getColor(R.color.white))
                day.background =
                    hostActivity!!.resources.getDrawable(R.drawable.curday_bg1)
                selectedView = day
            } else {
                dayLabel.findViewById<TextView>(R.id.tvMonthDay).background = null
                var color = if (bean.isThisMonth()) {
                    // Day-of-week values 7 and 1 (7 - 6), as returned by DateUtils.getDayOfWeek,
                    // use holiday_color for in-month days.
                    if (DateUtils.getDayOfWeek(bean.dayTime()) == 7 || DateUtils.getDayOfWeek(bean.dayTime()) == 7 - 6) {
                        hostActivity!!.resources.getColor(R.color.holiday_color)
                    } else {
                        if(!isNight){
                            hostActivity!!.resources.getColor(R.color.calendar_text_color1)
                        }else{
                            hostActivity!!.resources.getColor(R.color.white)
                        }
                    }
                } else {
                    if(!isNight){
                        hostActivity!!.resources.getColor(R.color.xlh)
                    }else{
                        hostActivity!!.resources.getColor(R.color.calendar_text_color)
                    }
                }
                dayLabel.findViewById<TextView>(R.id.tvLunarText).setTextColor(color)
                dayLabel.findViewById<TextView>(R.id.tvMonthDay)
                    .setTextColor(color)
            }
            // The label is cellWidth wide and 30 dp high and sits at cellWidth * i, while the
            // background View uses the screen-based width and gap offsets.
            val cell = RelativeLayout.LayoutParams(
                cellWidth.toInt(),
                TypedValueUtils.getInt(hostActivity!!, 30)
            )

            dayLabel.layoutParams = cell
            dayLabel.x = cellWidth * i
            dayLabel.tag = bean.dayTime()

            // Left and right x match the background View's horizontal span; top and bottom y use
            // the 1-based rowIndex, so row 1 spans 0 to cellHeight.
            bean.setLeftPointx(
                w * i + (TypedValueUtils.getFloat(
                    hostActivity!!,
                    0.5f
                ) * i)
            )
            bean.setRightPointx(
                (w * (i + 1)) + (TypedValueUtils.getFloat(
                    hostActivity!!,
                    0.5f
                ) * i)
            )
            bean.setPointTopy((rowIndex - 1) * h)
            bean.setPointBottomy(rowIndex * h)
            childS.add(dayLabel as RelativeLayout)
            viewOnclick(day)
            child.addView(day)
            child.addView(dayLabel)
            views.add(day)
        }
        // Reapplies the selection after each row is added, so the cell for currentTime is marked
        // once its row exists.
        refreItem(currentTime)
    }


    inner class DayClickListener(
        var clickedView: View,
        var monthViewDayDetailDialog: MonthViewDayDetailDialog?
    ) : View.OnClickListener {
        override fun onClick(view: View) {
        }
    }

    /**
     * Stores the delivered day list, which must be non-null, and drops the old cell and row
     * references. The build itself is posted so that it runs after layout.
     */
    override fun onDatesLoaded(dates: List<DayCell>?) {
        dateList = dates!!
        views.clear()
        rowLayouts.clear()
        postAddChildView(dateList)
    }

    /**
     * Clears the background of every cell in dateList, which needs views to hold at least as many
     * entries as dateList.
     */
    fun clearSelectView() {
        lins.clear()
        dateList.forEachIndexed { i, item ->
            views[i].background = null
        }
    }

    /**
     * Start of the first day of the current system month with hour and minute zeroed; seconds and
     * milliseconds keep their current values.
     */
    fun getMonthFirstDay(): Long {

        var instance = Calendar.getInstance()

        instance.set(Calendar.DAY_OF_MONTH, 1)
        instance.add(Calendar.MONTH, 0)
        instance.set(Calendar.HOUR_OF_DAY, 0)
        instance.set(Calendar.MINUTE, 0)

        return instance.timeInMillis
    }

    /**
     * The last day of the current system month at 23:59, found with getActualMaximum, so 28, 29,
     * 30 or 31 as the month requires.
     */
    fun getMonthLastDay(): Long {

        var instance = Calendar.getInstance()

        val monthLastDay = instance.getActualMaximum(Calendar.DAY_OF_MONTH)
        instance.set(Calendar.DAY_OF_MONTH, monthLastDay)
        instance.set(Calendar.HOUR_OF_DAY, 23)
        instance.set(Calendar.MINUTE, 59)

        return instance.timeInMillis
    }

    fun getTime(): Long {
        return monthTime
    }


    /**
     * Keeps scroY equal to the scroll view's vertical offset on every scroll change.
     */
    override fun initData() {
        requireView().findViewById<NestedScrollView>(R.id.scrollView)
            .setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                this.scroY = requireView().findViewById<NestedScrollView>(R.id.scrollView).scrollY
            })
    }

    /**
     * Registering here pairs with unregistering in onDestroyView; a sticky WallMsg posted earlier
     * is delivered as soon as registration happens.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Tags 123 and 124 reset every layout and selection field to its initial value and then load
     * the month again from scratch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(wallMsg: WallMsg) {
        if (wallMsg.tag == 123 || wallMsg.tag == 124) {
            scroY = 0
            cellHeight = 0f
            cellWidth = 0f
            rowCount = 5

            rowLayouts = ArrayList()

            childS = ArrayList()

            views = ArrayList()

            dateList = ArrayList()

            isRender = false
            presenter = null
            selectedView = null
            isLoaded = false

            currentTime = System.currentTimeMillis()

            monthViewDayDetailDialog = null
            bottomScheduleCreateDialog = null
            width = 0.0f
            position = 1

            lins = mutableSetOf()

            selectDate = mutableListOf()

            rowTextViews = mutableMapOf()

            // isRender was just set to false and presenter to null, so this branch always creates
            // a new MonthPresenter and calls loadDays.
            if(!isRender){
                if (presenter == null) {
                    presenter = MonthPresenter(this@ItemMonthViewFragment)
                }
                presenter?.loadDays(monthTime)
            }
            // dateList was just emptied, so loadSchedules receives an empty list here.
            if (!isLoaded) {
                presenter?.loadSchedules(dateList.map { it.dayTime() }, false)
            }
        }
    }

    /**
     * Each resume asks for the days while the grid is unbuilt, and asks for schedules while
     * isLoaded is false, passing the day times currently in dateList.
     */
    override fun onResume() {
        super.onResume()
        if(!isRender){
            if (presenter == null) {
                presenter = MonthPresenter(this@ItemMonthViewFragment)
            }
            presenter?.loadDays(monthTime)
        }
        if (!isLoaded) {
            presenter?.loadSchedules(dateList.map { it.dayTime() }, false)
        }
    }


    /**
     * Moves the selection to the cell whose tag equals time; when no cell matches, the current
     * selection stays as it is.
     */
    fun refreItem(time: Long) {
        views.forEachIndexed { index, viewItem ->
            if (views[index].tag == time) {
                selectedView?.background = null
                selectedView = viewItem
                viewItem.setBackgroundResource(R.drawable.curday_bg1)
            }
        }
    }

    /**
     * Picks the day to select: today's start when setcur is true and monthTime falls in the
     * current year and month, otherwise the first of monthTime's month. Month 3 is padded to 03
     * and joined with the year and 01, then parsed as yyyyMMdd.
     */
    fun setStatu(setcur: Boolean) {
        var year = DateUtils.getYear(monthTime)
        val month = DateUtils.getMonth(monthTime)
        currentTime = if (setcur && year == DateUtils.getYear(System.currentTimeMillis()) && month == DateUtils.getMonth(
                System.currentTimeMillis()
            )
        ) {
            DateUtils.startOfDay(System.currentTimeMillis())
        } else {
            DateUtils.parseTime("$year${DateUtils.padTwoDigits(month.toString())}01", "yyyyMMdd")
        }
        refreItem(currentTime)
    }

    /**
     * Redraws the span bars of week row pos. Old TextViews are removed, each span is clipped to
     * rowStart..rowEnd and placed in the lowest free lane, and the row grows when more lanes are
     * needed.
     */
    fun updateAndShow(list: List<ScheduleSpan>, pos: Int, rowStart: Long, rowEnd: Long) {

        var layoutParams2: LinearLayout.LayoutParams?
        println("rowStart=$rowStart   rowEnd=$rowEnd")
        // Nothing is drawn once hostActivity is finishing, when no rows exist yet, or when pos has
        // no matching row.
        if (!hostActivity!!.isFinishing) {

            if (rowLayouts.isNotEmpty()) {
                if (rowLayouts.size <= pos) {
                    return
                }
                val viewGroup = rowLayouts[pos]
                val dp1 = TypedValueUtils.getInt(hostActivity!!, 1)
                // Vertical gap between lanes, 1.5 dp truncated to whole pixels.
                val dp1Half = TypedValueUtils.getFloat(hostActivity!!, 1.5f).toInt()
                val titleViewHeight = TypedValueUtils.getInt(hostActivity!!, 20)
                // Row height needed so far: a 35 dp header for the day label plus one 20 dp lane;
                // each extra lane adds 20 dp plus the gap.
                var viewFullHeight =
                    titleViewHeight + TypedValueUtils.getInt(hostActivity!!, 35).toFloat()

                // Maps lane index to the column just past the last span placed in it; lane 0
                // starts free at column 0.
                val laneEnds: MutableMap<Int, Int> = mutableMapOf()
                laneEnds.put(0, 0)
                //删除旧日程View
                rowTextViews[viewGroup]?.forEach {
                    viewGroup.removeView(it)
                }
                // With no spans, the row height goes back to cellHeight and the method returns
                // without recording new views.
                if (list.isEmpty()) {
                    val layoutParams = viewGroup.layoutParams
                    if (layoutParams != null) {
                        (layoutParams as LinearLayout.LayoutParams).height =
                            cellHeight.toInt()
                        return
                    }
                }

                val taskViews = ArrayList<TextView>()
                for (index in 0..list.size - 1) {
                    println("pos=${index}")
                    val tipEvent = list.get(index)
                    // Clips the span to this row's week: a start before rowStart begins at the
                    // row's first day, and an end after rowEnd stops at its last day.
                    val spanStart = if ((tipEvent.startTime ?: 0L) < rowStart) {
                        rowStart
                    } else {
                        DateUtils.startOfDay(tipEvent.startTime!!)
                    }
                    val tipTime = tipEvent.endTime ?: 0L
                    val spanEnd = if (tipTime <= rowEnd) {
                        DateUtils.endOfDay(tipEvent.endTime!!)
                    } else {
                        rowEnd
                    }
                    // Both values count days within the row: dayCount is the clipped span length
                    // and startColumn its column. A span clipped to the row's third through fifth
                    // day gives startColumn = 2 and dayCount = 3.
                    var dayCount = DateUtils.standarDay(Date(spanStart), Date(spanEnd)) + 1
                    var startColumn = DateUtils.standarDay(Date(rowStart), Date(spanStart))
                    // A span that would run past the seventh column is cut at the row end, and a
                    // negative start column is moved to 0, shortening the span by the same amount.
                    if (startColumn + dayCount > 7) {
                        dayCount = 7 - startColumn
                    }
                    if (startColumn < 0) {
                        dayCount += startColumn
                        startColumn = 0
                    }

                    println("pendingRowViwe:widthDay:${dayCount}->startDay:${startColumn}")
                    // Horizontal start in pixels; with cellWidth 150, startColumn 2 gives 300, and
                    // the bar is drawn from 300 plus dp1.
                    val startX = startColumn * cellWidth

                    // The width covers dayCount cells minus a dp1 margin; together with the dp1 x
                    // offset below, neighbouring spans in one lane keep a small gap.
                    val planParams2 = RelativeLayout.LayoutParams(
                        ((cellWidth * dayCount).toInt()) - dp1 + 1,
                        titleViewHeight
                    )
                    var top = 0f
                    val freeLanes = mutableMapOf<Int, Int>()
                    // A lane is free when its last span ends at or before startColumn. laneEnds
                    // keeps insertion order 0, 1, 2…, so the first free key is the lowest free
                    // lane.
                    for (lane in laneEnds.keys) {
                        if (laneEnds.get(lane)!! <= startColumn) {
                            freeLanes.put(lane, laneEnds[lane]!!)
                        }
                    }
                    if (freeLanes.isNotEmpty()) {
                        // Example: a span over columns 0 to 2 takes lane 0, which then ends at 3;
                        // a span from column 1 finds no free lane and opens lane 1; a span from
                        // column 4 goes back to lane 0.
                        var row = freeLanes.keys.first()
                        laneEnds[row] = startColumn + dayCount

                        // Lane n sits n * (20 dp + gap) below the 35 dp header.
                        var extraHeight =
                            (row * (titleViewHeight + dp1Half)).toFloat() + TypedValueUtils.getInt(
                                hostActivity!!,
                                35
                            )
                        top = extraHeight
                    } else {
                        // A new lane is opened only while fewer than 50 exist; at 50, the span
                        // goes in the last lane's position without a new entry and without growing
                        // the row.
                        if (laneEnds.size != 50) {
                            laneEnds[laneEnds.size] =
                                startColumn + dayCount
                            viewFullHeight += titleViewHeight + dp1Half.toFloat()
                        }

                        top =
                            (TypedValueUtils.getInt(
                                hostActivity!!,
                                35
                            ) + ((laneEnds.size - 1) * (titleViewHeight + dp1Half))).toFloat()
                    }

                    // Spans clipped to zero or fewer days make no view, but their lane was still
                    // reserved above.
                    if (dayCount > 0) {
                        val taskView = TextView(context)
                        val fullColor: Boolean
                        // In the first row, spans ending before the first day of monthTime's month
                        // are drawn faded; in all other rows, bars always use full colour.
                        if (pos == 0) {
                            val yearMonth = DateTime(monthTime).withDayOfMonth(1)
                            val monthStart = DateUtils.startOfDay(yearMonth.millis)
                            fullColor = tipEvent.endTime!! > monthStart

                        } else {
                            fullColor = true
                        }

                        val drawable = getDrawable(tipEvent, fullColor)

                        var TASK_POADDING = TypedValueUtils.getFloat(hostActivity!!, 1.5f).toInt()
                        taskView.setPadding(TASK_POADDING, 0, TASK_POADDING, 0)
                        taskView.x = dp1 + startX
                        taskView.y = top
                        taskView.layoutParams = planParams2
                        taskView.textSize = 11.0f
                        taskView.includeFontPadding = false
                        taskView.maxLines = 1
                        taskView.canScrollHorizontally(1)
                        taskView.background = drawable.second
                        // Faded bars use a translucent dark text colour; full-colour bars use
                        // calendar_text_color1.
                        taskView.setTextColor(
                            if (!drawable.first) taskView.resources.getColor(R.color.calendar_text_color1) else Color.parseColor(
                                "#70333333"
                            )
                        )
                        taskView.gravity = Gravity.CENTER_VERTICAL
                        taskView.inputType = InputType.TYPE_CLASS_TEXT
                        taskView.text = "${tipEvent.title}"
                        
                        taskViews.add(taskView)
                        val layoutParams = viewGroup.layoutParams
                        if(layoutParams != null){
                            layoutParams2 = layoutParams as LinearLayout.LayoutParams
                            // The row ends at viewFullHeight when that exceeds cellHeight;
                            // otherwise it is set to cellHeight.
                            if(layoutParams2.height < cellHeight || viewFullHeight < cellHeight){
                                layoutParams2.height = cellHeight.toInt()
                            }
                            if(viewFullHeight > cellHeight){
                                layoutParams2.height = viewFullHeight.toInt()
                            }
                        }
                    }
                }
                // Views are added only after all positions are worked out, then recorded for this
                // row so the next call can remove them.
                for (view1 in taskViews) {
                    viewGroup.addView(view1)

                }
                taskViews.let {
                    rowTextViews.put(viewGroup, it)
                }

            }
        }
    }

    /**
     * Sets up both gestures on a cell's background View. A tap selects the day and opens its
     * detail dialog; a long press clears the selection and starts a drag.
     */
    fun viewOnclick(view: View) {
        RxUtils.doubleClick(view, object : RxUtils.OnEvent {
            override fun onEventClick() {
                clearSelectView()
                if (view.tag != null) {
                    val time = view.tag as Long
                    refreItem(time)
                    // A new dialog is made on every tap for the tapped day time, with hostActivity
                    // as its activity.
                    monthViewDayDetailDialog =
                        MonthViewDayDetailDialog(hostActivity, time)

                    monthViewDayDetailDialog?.setDismissListener(object :
                        MonthViewDayDetailDialog.DismissListener {
                        override fun onDismiss() {
                            monthViewDayDetailDialog = null
                        }
                    })

                    // Stored before the listeners so scheduleCreate reads this day unless the
                    // dialog's update listener changes it first.
                    selectorTime = time
                    monthViewDayDetailDialog?.setCreateScheduleListenerr(object :
                        MonthViewDayDetailDialog.CreateScheduleListener {
                        override fun scheduleCreate() {

                            // The new schedule's date is split into year, month and day from
                            // selectorTime. isSelect is true only when that date equals today's
                            // date.
                            val calendar = com.wx.memo.athought.calendarview.Calendar()
                            val selectedYear: String = SimpleDateFormat("yyyy").format(selectorTime)
                            calendar.year = selectedYear.toInt()
                            val selectedMonth: String = SimpleDateFormat("MM").format(selectorTime)
                            calendar.month = selectedMonth.toInt()
                            val selectedDay: String = SimpleDateFormat("dd").format(selectorTime)
                            calendar.day = selectedDay.toInt()
                            val currentYear: String =
                                SimpleDateFormat("yyyy").format(System.currentTimeMillis())
                            val currentMonth: String =
                                SimpleDateFormat("MM").format(System.currentTimeMillis())
                            val currentDay: String =
                                SimpleDateFormat("dd").format(System.currentTimeMillis())
                            val isSelect = (selectedYear + selectedMonth + selectedDay).equals(
                                currentYear + currentMonth + currentDay
                            )
                            // The sheet opens on hostActivity's fragment manager; a confirmed
                            // schedule goes to toComplate, which decides whether the tip dialog
                            // shows before saving.
                            bottomScheduleCreateDialog = BottomScheduleCreateDialog(
                                hostActivity!!,
                                calendar,
                                isSelect
                            )
                            bottomScheduleCreateDialog?.let {
                                it.setStyle(DialogFragment.STYLE_NORMAL, R.style.ActionSheetDialogStyle)
                                it.setScheduleListenereListener(object :
                                    BottomScheduleCreateDialog.ScheduleListener {
                                    override fun scheduleConfirm(data: ScheduleDaoBean) {
                                        toComplate(data)
                                    }

                                })
                                it.show(hostActivity!!.supportFragmentManager, "")
                            }
                        }
                    })

                    // The day-detail dialog itself is shown on childFragmentManager, and showNow
                    // shows it at once rather than at a later fragment transaction.
                    monthViewDayDetailDialog!!.setUpdateTimeListener(object :
                        MonthViewDayDetailDialog.UpdateTimeListener {
                        override fun update(time: Long) {
                            selectorTime = time
                        }
                    })

                    if (monthViewDayDetailDialog != null) {
                        monthViewDayDetailDialog?.showNow(
                            childFragmentManager,
                            "monthViewDayDetailDialog"
                        )
                    }
                }
            }
        })

        view.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View): Boolean {
                // 执行长按的相关代码
                clearSelectView()
                // FLAG_IGNORE_GLOBAL_SETTING makes the vibration happen even when haptic feedback
                // is off in system settings.
                view.performHapticFeedback(
                    HapticFeedbackConstants.LONG_PRESS,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                )
                dragView(view)
                // 返回true表示已经消化掉这个触摸事件
                return true
            }
        })

    }

    /**
     * The delivered spans are ignored; the schedules are queried again from the view model and
     * every row is redrawn.
     */
    override fun onScheduleChanged(data: List<ScheduleSpan>) {
        queryScheduleByTime()
    }

    override fun initVM(): ScheduleModelKJ {
        return createViewModel<ScheduleModelKJ>(
            this, ScheduleModelKJ::class, null, null
        )
    }

    /**
     * update_schedule, posted after a save, requests days and schedules under the same isRender
     * and isLoaded checks as onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(yhmessage: ScheduleMsg) {
        if (yhmessage.message == "update_schedule") {
            if(!isRender){
                if (presenter == null) {
                    presenter = MonthPresenter(this@ItemMonthViewFragment)
                }
                presenter?.loadDays(monthTime)
            }
            if (!isLoaded) {
                presenter?.loadSchedules(dateList.map { it.dayTime() }, false)
            }
        }
    }

    /**
     * Layout for the fragment; it must contain scrollView, lineLayout and baseLayout, which this
     * class looks up by id.
     */
    override fun setLayoutResId(): Int {
        return R.layout.fragment_month_viewpager
    }

    override fun startObserve() {
    }

}
