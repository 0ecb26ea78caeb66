/*
 * Shows a full-screen dialog that pages through single days with a ViewPager2, one
 * DayDetailFragment per day, under a date header, a lunar date and a Today button. One list of day
 * timestamps, centered on a chosen day by setData, feeds FragmentAdapter. When the user reaches
 * either end page, the list is rebuilt around that day and the pager jumps back to the middle, so
 * paging does not run out. getDate fills the year, month and day fields that updateUI formats, and
 * updateUI reports each shown day to UpdateTimeListener.
 */
package com.wx.memo.athought.ui.monthview

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.wx.memo.athought.R
import com.wx.memo.athought.ui.home.dialog.YNCommonDialog
import com.wx.memo.athought.utils.DateUtils
import com.wx.memo.athought.utils.RxUtils
import com.wx.memo.athought.utils.StringUtils
import com.wx.memo.athought.utils.TypedValueUtils
import com.wx.memo.athought.view.MonthDayDetailFrameLayout
import com.wx.memo.athought.view.transformer.ScaleInTransformer
import kotlinx.android.synthetic.main.layout_daydetail_viewpre.view.*
import java.util.Date
import org.joda.time.DateTime

/**
 * Both parameters have defaults, which gives the no-argument constructor used when fragments are
 * recreated; time is the millisecond timestamp of the first day shown.
 */
class MonthViewDayDetailDialog(var mContext: FragmentActivity? = null, var time: Long = 0L) :
    YNCommonDialog() {

    /**
     * Page count reported to the pager; half of it is the center page (50 once initView sets 100),
     * and setData builds number + 1 days.
     */
    private var number = 0
    /**
     * Day timestamps one day apart; the adapter holds this same list object, so setData refills it
     * in place.
     */
    private lateinit var dayList: MutableList<Long>
    var fragmentAdapter: FragmentAdapter? = null
    /**
     * Calendar parts of the last time passed to getDate, read by updateUI.
     */
    private var month = 0
    private var year = 0
    private var day = 0
    private var mListener: DismissListener? = null
    private var mCreateScheduleListener: CreateScheduleListener? = null
    private var mUpdateTimeListener: UpdateTimeListener? = null

    @SuppressLint("ResourceType")
    override fun viewCreated(view: View, bundle: Bundle?) {
        // Restored by the fragment manager (no-argument constructor): the day and the page's
        // listeners are gone, so the dialog closes.
        if (mContext == null) {
            dismiss()
            return
        }
        super.onCreate(bundle)
        val dialog: Dialog? = dialog
        val window = dialog?.let { it.window!! }
        window?.run {
            setBackgroundDrawableResource(android.R.color.transparent)
            setWindowAnimations(R.style.MenuAnimationFade)
        }
        // Full width and the screen height, so the dialog covers the display and setLisenter can
        // see taps above or below the content.
        window?.attributes?.run {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            if (this@MonthViewDayDetailDialog.mContext != null) {
                height = getHeight(this@MonthViewDayDetailDialog.mContext!!)
            }
        }
        initView()
    }

    /**
     * Order matters: dayList must exist and number be set before refreshData builds the days, and
     * the days must exist before getDatas binds the adapter and jumps to the center page.
     */
    private fun initView() {
        dayList = arrayListOf()
        number = 100
        getDate(time)
        isCancelable = true
        setCancelable(true)
        refreshData(this, time)
        getDatas()
        setLisenter()
        RxUtils.doubleClick(requireView().ivNewDialog, object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (mCreateScheduleListener != null) {

                    mCreateScheduleListener?.scheduleCreate()
                }
            }
        })
    }


    /**
     * Hosted by the dialog fragment, so day pages live under its child fragment manager. Item ids
     * are day timestamps and containsItem checks the current list, so after a rebuild the pager
     * keeps pages whose day is still listed and drops the rest.
     */
    inner class FragmentAdapter(
        var monthViewDayDetailDialog: MonthViewDayDetailDialog,
        activity: FragmentActivity?,
        var daylist: MutableList<Long>
    ) :
        FragmentStateAdapter(monthViewDayDetailDialog) {


        /**
         * Every fragment made by createFragment, in creation order; setData clears it when the
         * days are rebuilt.
         */
        var fragments: MutableList<DayDetailFragment> = mutableListOf()


        override fun getItemId(position: Int): Long {
            return daylist[position]
        }

        override fun getItemCount(): Int {
            // Only indices 0 to number - 1 of dayList are paged.
            return number
        }


        override fun containsItem(itemId: Long): Boolean {

            return daylist.contains(itemId)
        }

        override fun createFragment(position: Int): DayDetailFragment {

            val fragment = DayDetailFragment(
                position,
                daylist[position],
                mContext
            )
            fragments.add(fragment)
            return fragment
        }

        fun getFragmentList(): MutableList<DayDetailFragment> {
            return fragments
        }

        /**
         * Builds and records a fragment, then tells the pager an item appeared at position.
         */
        fun insertFragment(position: Int) {
            createFragment(position)
            notifyItemInserted(position)
        }

        fun setDatas(list: MutableList<Long>) {
            daylist = list
        }

        fun removeFragment(position: Int) {
            fragments.removeAt(position)
            notifyItemRemoved(position)
        }

        fun assignFragments(list: MutableList<DayDetailFragment>) {
            fragments = list
        }

        fun assignDaylist(list: MutableList<Long>) {
            daylist = list
        }

        fun getDaylistRef(): MutableList<Long> {
            return daylist
        }
    }

    private fun getDatas() {
        fragmentAdapter = FragmentAdapter(
            this,
            mContext,
            dayList
        )
        requireView().detailPage.adapter = fragmentAdapter
        requireView().detailPage.setCurrentItem(number / 2, false)
        // Child 0 of ViewPager2 is its internal RecyclerView; all setup below, including the page
        // callback and the Today button, runs only when it is present.
        val firstChild = requireView().detailPage.getChildAt(0)

        if (firstChild != null) {
            val internalRecyclerView = firstChild as RecyclerView
            val sidePadding =
                TypedValueUtils.getInt(mContext!!, 20)
            // Side padding with clipToPadding off lets part of the neighbouring day pages show at
            // the edges.
            internalRecyclerView.setPadding(
                sidePadding,
                0,
                sidePadding,
                0
            )
            internalRecyclerView.clipToPadding = false
            // Zero durations and no change animations keep the whole-list refreshes from edge
            // jumps and Today from animating pages.
            internalRecyclerView.itemAnimator?.run {
                addDuration = 0
                changeDuration = 0
                moveDuration = 0
                removeDuration = 0
                (this as SimpleItemAnimator).supportsChangeAnimations = false
            }
            val compositePageTransformer = CompositePageTransformer()
            compositePageTransformer.addTransformer(ScaleInTransformer())
            compositePageTransformer.addTransformer(MarginPageTransformer(TypedValueUtils.getInt(mContext!!, 10)))
            requireView().detailPage.setPageTransformer(compositePageTransformer)
            // Keeps three pages built on each side of the current one.
            requireView().detailPage.offscreenPageLimit = 3
            requireView().detailPage.clearAnimation()
            updateUI(time)


            requireView().detailPage.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // At either edge, rebuild the day list around the selected day and re-center
                    if (position == number - 1 || position == 0) {
                        // The day is read before setData clears dayList; with number 100, reaching
                        // page 99 puts its day at page 50. The jump back to center fires
                        // onPageSelected again, and that call takes the else branch to update the
                        // header.
                        refreshData(this@MonthViewDayDetailDialog, dayList[position])
                        if (fragmentAdapter != null) {
                            fragmentAdapter?.notifyDataSetChanged()
                        }
                        requireView().detailPage.setCurrentItem(number / 2, false)
                    } else {
                        val daytime = dayList[position]
                        getDate(daytime)
                        updateUI(daytime)
                    }

                }
            })
            requireView().btnToday.setOnClickListener(ChildLisenter())
        }
    }

    inner class ChildLisenter : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.btnToday -> {
                    // Picks where today will sit: away from center it scrolls to page 50 with
                    // index 0, so today lands at 50; already at center it scrolls to page 48 with
                    // index 2, so setData puts today at 48 and the pager still moves.
                    val index = if (requireView().detailPage.currentItem != number / 2) {

                        requireView().detailPage.setCurrentItem(number / 2, true)
                        0
                    } else {
                        requireView().detailPage.setCurrentItem(number / 2 - 2, true)
                        2
                    }
                    // Runs after setCurrentItem, on the view's message queue: rebuilds the days
                    // around now, sets the header to today and refreshes all pages.
                    requireView().detailPage.post {
                        setData(System.currentTimeMillis(), index)
                        getDate(System.currentTimeMillis())
                        updateUI(System.currentTimeMillis())
                        if (fragmentAdapter != null) {
                            fragmentAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    /**
     * Dismisses on a down touch whose y lies above contentView's top or below its bottom; other
     * actions and touches inside the content are ignored.
     */
    private fun setLisenter() {
        (requireView().findViewById<View>(R.id.rootView) as MonthDayDetailFrameLayout).setDispatchTouchEvent(object :
            MonthDayDetailFrameLayout.MonthDetailLisenter {
            override fun onLisenter(ev: MotionEvent, y: Int?) {

                when (ev.action) {
                    MotionEvent.ACTION_DOWN -> {

                        if (ev.y < requireView().contentView.top) {

                            dismiss()
                        } else if (ev.y > requireView().contentView.bottom) {

                            dismiss()
                        }
                    }
                }
            }
        })

    }

    /**
     * Example: a time on 5 March gives 03月05日 plus a space and the weekday from DateUtils.getWeek.
     * The Today button is hidden only when time falls on the current day.
     */
    fun updateUI(time: Long) {
        getDate(time)
        val dateText = DateUtils.padTwoDigits(month.toString()) + "月" + DateUtils.padTwoDigits(day.toString()) + "日" + " " + DateUtils.getWeek(
            time
        )
        requireView().tDate.text = dateText
        val lunar = StringUtils.appendString(DateUtils.getOldCalendar(year, month, day), "农历").toString()
        requireView().lunarDate.text = lunar
        if (DateUtils.sameDay(Date(), Date(time))) {
            requireView().btnToday.visibility = View.GONE
        } else {
            requireView().btnToday.visibility = View.VISIBLE
        }
        mUpdateTimeListener?.update(time)
    }


    fun setDismissListener(listener: DismissListener) {
        mListener = listener
    }

    fun setCreateScheduleListenerr(listener: CreateScheduleListener?) {
        mCreateScheduleListener = listener
    }

    /**
     * Notifies DismissListener before closing on every path: outside taps, the restored-instance
     * check and outside callers.
     */
    override fun dismiss() {
        mListener?.onDismiss()
        super.dismiss()
    }

    fun getDate(time: Long) {
        year = DateUtils.getYear(time)
        month = DateUtils.getMonth(time)
        day = DateUtils.getDay(time)
    }


    override fun getLayoutId(): Int {
        return R.layout.layout_daydetail_viewpre
    }


    /**
     * Returns the display height in pixels, or 0 when the window service is unavailable.
     */
    fun getHeight(context: FragmentActivity): Int {
        val dm = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE)
        var height = 0
        if (windowManager != null) {
            (windowManager as WindowManager).defaultDisplay.getMetrics(dm)
            height = dm.heightPixels
        }
        return height
    }

    /**
     * Forwards to setData with the same time and page.
     */
    fun refreshData(dialog: MonthViewDayDetailDialog, time: Long, page: Int = 0) {
        setData(time, page)
    }

    /**
     * Refills dayList as number + 1 consecutive days with time at index number / 2 - page. With
     * number 100, page 0 starts 50 days before time and puts time at 50; page 2 starts 48 days
     * back, putting time at 48. DateTime day steps follow calendar days.
     */
    fun setData(time: Long, page: Int = 0) {
        dayList.clear()
        // Clears recorded fragments only once the adapter exists; on the first call from initView
        // it is still null.
        fragmentAdapter?.run {
            val list = fragmentAdapter?.getFragmentList()
            list?.clear()
        }
        val dateTime = DateTime(time)
        val firstDay = dateTime.minusDays(number / 2 - page)
        for (i in 0..number) {
            val addDay = firstDay.plusDays(i)
            dayList.add(addDay.millis)
        }
        // Hands the same list back to the adapter; callers notify the pager themselves.
        fragmentAdapter?.setDatas(dayList)
    }

    interface DismissListener {
        fun onDismiss()
    }

    interface CreateScheduleListener {
        fun scheduleCreate()
    }

    fun setUpdateTimeListener(listener: UpdateTimeListener?) {
        mUpdateTimeListener = listener
    }

    interface UpdateTimeListener {
        fun update(time: Long)
    }

}
