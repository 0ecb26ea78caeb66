/*
 * Tracks a daily water check-in count kept in MMKV under three keys: "water" (day stamp),
 * "waterTime" (time of the last check-in) and "waterValue" (check-ins today). initView resets the
 * keys on a new day, draws progress, and then does one of three things: enables the button,
 * resumes the remaining lock countdown, or shows the goal-reached state. A tap goes to toComplate,
 * which either calls addWater directly or first shows AdTipDialog, whose outcomes end in addWater.
 * addWater persists the new count and starts a 60-second countdown until the count reaches 8.
 * countdownDisposable holds the one shared timer, which is cancelled before each restart and in
 * onDestroyView.
 */
package com.wx.memo.athought.ui.clock

import android.view.View

import com.talrevo.base.YSky
import com.talrevo.luck.listener.YResultCallBack
import com.talrevo.luck.na_and_vi.LuckSource
import com.wx.memo.athought.R
import com.wx.memo.athought.ui.base.BaseFragment
import com.wx.memo.athought.ui.home.dialog.AdTipDialog
import com.wx.memo.athought.utils.DateUtils
import com.wx.memo.athought.utils.MmkvUtil
import com.wx.memo.athought.utils.RxUtils
import com.wx.memo.athought.utils.StatusBarUtil

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_clock.view.*

import java.util.concurrent.TimeUnit

class ClockFragment : BaseFragment() {
    /**
     * Created on first use and reused for later taps; showTip replaces its listener before every
     * show.
     */
    private var adTipDialog: AdTipDialog? = null
    /**
     * The single running countdown; countDownTime and onDestroyView dispose it so two timers never
     * write the button label at once.
     */
    private var countdownDisposable: Disposable? = null
    override fun setLayoutResId() = R.layout.fragment_clock


    override fun initData() {
        // Taps on the button reach toComplate only through RxUtils.doubleClick.
        RxUtils.doubleClick(requireView().ll_water_btn, object : RxUtils.OnEvent {
            override fun onEventClick() {
                toComplate()
            }
        })
    }

    override fun initView() {
        StatusBarUtil.setMargin(activity!!, requireView().rl_water_top)
        // On the first open of a new day the stamp moves to now and the count and lock time go
        // back to zero, so everything below reads today's values.
        if (DateUtils.isNotDay(System.currentTimeMillis(), MmkvUtil.getLong("water"))) {
            MmkvUtil.set("water", System.currentTimeMillis())
            MmkvUtil.set("waterTime", 0L)
            MmkvUtil.set("waterValue", 0)
        }
        val currentWaterTime = MmkvUtil.getLong("waterTime")
        val currentWaterValue = MmkvUtil.getInt("waterValue")
        setWater(currentWaterValue)
        // Eight check-ins is the daily goal; from 8 on, the button stays locked for the rest of
        // the day.
        if (currentWaterValue < 8) {
            // The button stays locked for one minute after each check-in
            if (currentWaterTime == 0L || System.currentTimeMillis() - currentWaterTime > 60 * 1000) {
                requireView().ll_water_btn.isClickable = true
                requireView().ll_water_btn.setBackgroundResource(R.drawable.bg_adbtn)
                requireView().iv_add.visibility = View.VISIBLE
                requireView().tv_add_btn.setText("喝水打卡")
            } else {
                val currentTime = System.currentTimeMillis()
                // Resumes the lock with the seconds left, e.g. a check-in 25 s ago gives 60 - 25 =
                // 35. At exactly 60 000 ms elapsed this is 0, so the timer shows one 00:00 tick
                // and then completes.
                countDownTime(60 - ((currentTime - currentWaterTime) / 1000))
            }
        } else {
            requireView().ll_water_btn.isClickable = false
            requireView().ll_water_btn.setBackgroundResource(R.drawable.bg_adbtn_nourl)
            requireView().iv_add.visibility = View.GONE
            requireView().tv_add_btn.setText("今日喝水已达标")
        }

    }

    /**
     * The timer is disposed before the view is torn down, so no later tick or completion calls
     * requireView on a destroyed view.
     */
    override fun onDestroyView() {
        cancelDispose()
        super.onDestroyView()
    }

    private fun cancelDispose() {
        if (countdownDisposable != null && !countdownDisposable!!.isDisposed) {
            countdownDisposable!!.dispose()
        }
    }

    /**
     * intervalRange emits time + 1 values, 0 through time, with the first at once and then one per
     * second. heTime therefore counts from time down to 0, and completion comes time seconds after
     * the start. observeOn moves the view updates onto the main thread.
     */
    private fun countDownTime(time: Long) {
        cancelDispose()
        countdownDisposable = Flowable.intervalRange(0, time + 1, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { t ->
                val heTime = time - t
                // Splits the remaining seconds into fields, e.g. 3725 gives day 0, hour 1, minute
                // 2, second 5, shown as 01:02:05. Days are only subtracted and never shown, so
                // hour is the hour within the day.
                val day = heTime / (24 * 60 * 60)
                val hour = (heTime - day * 24 * 60 * 60) / 3600
                val minute = (heTime - day * 24 * 60 * 60 - hour * 3600) / 60
                val second = (heTime - day * 24 * 60 * 60 - hour * 3600 - minute * 60)
                setCountTime(
                    (if (hour < 10) ("0" + hour + "") else (hour.toString() + "")),
                    (if (minute < 10) ("0" + minute + "") else (minute.toString() + "")),
                    if (second < 10) ("0" + second + "") else (second.toString() + "")
                )
            }.doOnComplete {
                // If the synthetic lookup finds no button, the view is left as it is; otherwise
                // the button is unlocked again for the next check-in.
                if (null == requireView().ll_water_btn) {
                    return@doOnComplete
                }
                requireView().ll_water_btn.isClickable = true
                requireView().ll_water_btn.setBackgroundResource(R.drawable.bg_adbtn)
                requireView().iv_add.visibility = View.VISIBLE
                requireView().tv_add_btn.setText("喝水打卡")
            }.subscribe()
    }

    /**
     * Keeps the button locked and the plus icon hidden on every tick. The label drops the hour
     * part only when both hour and minute are "00", so 60 s shows 00:01:00 while 59 s shows 00:59.
     */
    private fun setCountTime(h: String, minute: String, second: String) {
        if (null == requireView().ll_water_btn) {
            return
        }
        requireView().ll_water_btn.isClickable = false
        requireView().ll_water_btn.setBackgroundResource(R.drawable.bg_adbtn)
        requireView().iv_add.visibility = View.GONE
        if (h == "00" && minute == "00") {
            requireView().tv_add_btn.setText(minute + ":" + second)
        } else {
            requireView().tv_add_btn.setText(h + ":" + minute + ":" + second)
        }
    }

    /**
     * Each check-in counts as 300 in both amount fields, e.g. 3 shows 900.
     */
    private fun setWater(currentWaterValue: Int) {
        requireView().tv_sign_num.setText(currentWaterValue.toString())
        requireView().tv_water_num.setText((currentWaterValue * 300).toString())
        requireView().tv_current_water.setText((currentWaterValue * 300).toString())
        // For n from 1 to 7, the first n icons get wd_1, icon n + 1 gets wd_3 and the rest get
        // wd_un. At 8 all eight icons are wd_1.
        when (currentWaterValue) {
            1 -> {
                requireView().iv_lock_one.setImageResource(R.mipmap.wd_1)
                requireView().iv_lock_two.setImageResource(R.mipmap.wd_3)
                requireView().iv_lock_three.setImageResource(R.mipmap.wd_un)
                requireView().iv_lock_four.setImageResource(R.mipmap.wd_un)
                requireView().iv_lock_five.setImageResource(R.mipmap.wd_un)
                requireView().iv_lock_six.setImageResource(R.mipmap.wd_un)
                requireView().iv_lock_seven.setImageResource(R.mipmap.wd_un)
                requireView().iv_lock_eight.setImageResource(R.mipmap.wd_un)
            }

            2 -> {
                requireView().iv_lock_one.setImageResource(R.mipmap.wd_1)
                requireView().iv_lock_two.setImageResource(R.mipmap.wd_1)
                requireView().iv_lock_three.setImageResource(R.mipmap.wd_3)
                requireView().iv_lock_four.setImageResource(R.mipmap.wd_un)
                requireView().iv_lock_five.setImageResource(R.mipmap.wd_un)
                requireView().iv_lock_six.setImageResource(R.mipmap.wd_un)
                requireView().iv_lock_seven.setImageResource(R.mipmap.wd_un)
                requireView().iv_lock_eight.setImageResource(R.mipmap.wd_un)
            }

            3 -> {
                requireView().iv_lock_one.setImageResource(R.mipmap.wd_1)
                requireView().iv_lock_two.setImageResource(R.mipmap.wd_1)
                requireView().iv_lock_three.setImageResource(R.mipmap.wd_1)
                requireView().iv_lock_four.setImageResource(R.mipmap.wd_3)
                requireView().iv_lock_five.setImageResource(R.mipmap.wd_un)
                requireView().iv_lock_six.setImageResource(R.mipmap.wd_un)
                requireView().iv_lock_seven.setImageResource(R.mipmap.wd_un)
                requireView().iv_lock_eight.setImageResource(R.mipmap.wd_un)
            }

            4 -> {
                requireView().iv_lock_one.setImageResource(R.mipmap.wd_1)
                requireView().iv_lock_two.setImageResource(R.mipmap.wd_1)
                requireView().iv_lock_three.setImageResource(R.mipmap.wd_1)
                requireView().iv_lock_four.setImageResource(R.mipmap.wd_1)
                requireView().iv_lock_five.setImageResource(R.mipmap.wd_3)
                requireView().iv_lock_six.setImageResource(R.mipmap.wd_un)
                requireView().iv_lock_seven.setImageResource(R.mipmap.wd_un)
                requireView().iv_lock_eight.setImageResource(R.mipmap.wd_un)
            }

            5 -> {
                requireView().iv_lock_one.setImageResource(R.mipmap.wd_1)
                requireView().iv_lock_two.setImageResource(R.mipmap.wd_1)
                requireView().iv_lock_three.setImageResource(R.mipmap.wd_1)
                requireView().iv_lock_four.setImageResource(R.mipmap.wd_1)
                requireView().iv_lock_five.setImageResource(R.mipmap.wd_1)
                requireView().iv_lock_six.setImageResource(R.mipmap.wd_3)
                requireView().iv_lock_seven.setImageResource(R.mipmap.wd_un)
                requireView().iv_lock_eight.setImageResource(R.mipmap.wd_un)
            }

            6 -> {
                requireView().iv_lock_one.setImageResource(R.mipmap.wd_1)
                requireView().iv_lock_two.setImageResource(R.mipmap.wd_1)
                requireView().iv_lock_three.setImageResource(R.mipmap.wd_1)
                requireView().iv_lock_four.setImageResource(R.mipmap.wd_1)
                requireView().iv_lock_five.setImageResource(R.mipmap.wd_1)
                requireView().iv_lock_six.setImageResource(R.mipmap.wd_1)
                requireView().iv_lock_seven.setImageResource(R.mipmap.wd_3)
                requireView().iv_lock_eight.setImageResource(R.mipmap.wd_un)
            }

            7 -> {
                requireView().iv_lock_one.setImageResource(R.mipmap.wd_1)
                requireView().iv_lock_two.setImageResource(R.mipmap.wd_1)
                requireView().iv_lock_three.setImageResource(R.mipmap.wd_1)
                requireView().iv_lock_four.setImageResource(R.mipmap.wd_1)
                requireView().iv_lock_five.setImageResource(R.mipmap.wd_1)
                requireView().iv_lock_six.setImageResource(R.mipmap.wd_1)
                requireView().iv_lock_seven.setImageResource(R.mipmap.wd_1)
                requireView().iv_lock_eight.setImageResource(R.mipmap.wd_3)
            }

            8 -> {
                requireView().iv_lock_one.setImageResource(R.mipmap.wd_1)
                requireView().iv_lock_two.setImageResource(R.mipmap.wd_1)
                requireView().iv_lock_three.setImageResource(R.mipmap.wd_1)
                requireView().iv_lock_four.setImageResource(R.mipmap.wd_1)
                requireView().iv_lock_five.setImageResource(R.mipmap.wd_1)
                requireView().iv_lock_six.setImageResource(R.mipmap.wd_1)
                requireView().iv_lock_seven.setImageResource(R.mipmap.wd_1)
                requireView().iv_lock_eight.setImageResource(R.mipmap.wd_1)
            }

            else -> {
                requireView().iv_lock_one.setImageResource(R.mipmap.wd_3)
                requireView().iv_lock_two.setImageResource(R.mipmap.wd_un)
                requireView().iv_lock_three.setImageResource(R.mipmap.wd_un)
                requireView().iv_lock_four.setImageResource(R.mipmap.wd_un)
                requireView().iv_lock_five.setImageResource(R.mipmap.wd_un)
                requireView().iv_lock_six.setImageResource(R.mipmap.wd_un)
                requireView().iv_lock_seven.setImageResource(R.mipmap.wd_un)
                requireView().iv_lock_eight.setImageResource(R.mipmap.wd_un)
            }

        }
    }


    /**
     * The dialog path is taken only when both YSky checks are true; otherwise the check-in is
     * recorded at once.
     */
    private fun toComplate() {
        if (YSky.getYIsShow() && YSky.isYTagApp()) {
            showTip()
        } else {
            addWater()
        }
    }

    /**
     * Every outcome of the dialog leads to addWater except the video's onSuccess. Cancelling
     * records the check-in directly. Confirming builds a preloaded LuckSource for the position
     * that YSky resolves, and records the check-in only when that source reports onClose.
     */
    private fun showTip() {
        if (null == adTipDialog) {
            adTipDialog = AdTipDialog(requireActivity())
        }
        // The listener is set again on each show, so the reused dialog always calls back into this
        // fragment instance.
        adTipDialog!!.setSureListener(object : AdTipDialog.Linstener {
            override fun onCancle() {
                addWater()
            }

            override fun onClick() {
                LuckSource.Builder(
                    requireActivity(),
                    YSky.findXBeanByPositionId(YSky.decode(YSky.XT_FULLVIDEO))
                )
                    .setPreload(true).setYResultCallBack(object : YResultCallBack {
                        // Left empty, so success alone does not add a check-in; only onClose does.
                        override fun onSuccess() {

                        }

                        override fun onClose() {
                            addWater()
                        }
                    }).builder().load()
            }
        })
        adTipDialog!!.show()
    }

    /**
     * Reads the stored count rather than a field, so the value survives the fragment being
     * recreated. There is no upper-bound check here; further increments after 8 are stopped only
     * because the branch below makes the button unclickable.
     */
    fun addWater() {
        val currentWaterValue = MmkvUtil.getInt("waterValue") + 1
        MmkvUtil.set("waterValue", currentWaterValue)
        setWater(currentWaterValue)
        if (currentWaterValue < 8) {
            // The lock start is saved before the timer begins, so reopening the screen within the
            // minute resumes the countdown in initView instead of unlocking early.
            MmkvUtil.set("waterTime", System.currentTimeMillis())
            countDownTime(60)
        } else {
            requireView().ll_water_btn.isClickable = false
            requireView().ll_water_btn.setBackgroundResource(R.drawable.bg_adbtn_nourl)
            requireView().iv_add.visibility = View.GONE
            requireView().tv_add_btn.setText("今日喝水已达标")
        }
    }
}
