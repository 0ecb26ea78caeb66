/*
 * Runs the settings screen, tying each row to an action: a push switch kept in MMKV, a server
 * update check, the about, agreement and privacy pages, and two ways to remove the account. Both
 * removal paths end the same way: cleaRoom empties the schedule table, then mGoUnlockTask is
 * posted on mHandler 3000 ms later to reset prefs and close every activity. The update check runs
 * in a coroutine whose job is stored in updateCheckJob so that onDestroy can cancel it. Each
 * dialog is built on its first tap and reused on later taps.
 */
package com.wx.memo.athought.ui.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.config.AgreementPrefs
import com.talrevo.base.yuts.YIActivityUtil
import com.umeng.analytics.MobclickAgent
import com.wx.memo.athought.R
import com.wx.memo.athought.api.ApiService
import com.wx.memo.athought.api.RetrofitClient
import com.wx.memo.athought.bean.UpdateInfoBean
import com.wx.memo.athought.bean.UpdateRequest
import com.wx.memo.athought.dao.AppDatabase
import com.wx.memo.athought.ui.base.BaseVMActivity
import com.wx.memo.athought.ui.mine.dialog.DeleteDialog
import com.wx.memo.athought.ui.mine.dialog.DeleteUserDialog
import com.wx.memo.athought.ui.mine.dialog.NewVersionDialog
import com.wx.memo.athought.ui.web.WebHelper
import com.wx.memo.athought.utils.AppSizeUtils
import com.wx.memo.athought.utils.AppUtils
import com.wx.memo.athought.utils.ChannelUtil
import com.wx.memo.athought.utils.MmkvUtil
import com.wx.memo.athought.utils.RxUtils
import com.wx.memo.athought.utils.SPUtils
import com.wx.memo.athought.utils.StatusBarUtil
import com.wx.memo.athought.utils.ToastUtils
import com.wx.memo.athought.utils.isInternetAvailable
import com.wx.memo.athought.vm.ScheduleModelKJ
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SettingAllActivity : BaseVMActivity<ScheduleModelKJ>() {
    /**
     * Bound to the main looper, so the delayed reset task runs on the UI thread. Both removal
     * flows post to this one handler.
     */
    private var mHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Runs after the 3000 ms delay. It first clears every pending callback on mHandler, so a
     * second queued copy of this task never runs. It then clears the agreement flag, resets the
     * night and login prefs and closes every activity.
     */
    private val mGoUnlockTask = Runnable {
        mHandler.removeCallbacksAndMessages(null)
        AgreementPrefs.setAgreementAccepted(false)
        SPUtils.getInstance().put("isNight",false)
        SPUtils.getInstance().put("loginDay",1)
        SPUtils.getInstance().put("loginTime","")
        YIActivityUtil.getInstance().popAllActivity()
    }
    override fun setLayoutId(): Int = R.layout.activity_setting_all

    /**
     * Holds only the most recent update check. Each tap on the version row overwrites it, and
     * onDestroy cancels whatever it holds then.
     */
    private var updateCheckJob: Job? = null

    /**
     * Fetched through Koin with no qualifier and no parameters.
     */
    override fun initVM(): ScheduleModelKJ {
        return getViewModel(
            ScheduleModelKJ::class,
            null,
            null)
    }

    /**
     * Nothing from the view model is observed on this screen.
     */
    override fun startObserve() {

    }
    /**
     * Starts the delete in a scope of its own that is not tied to this activity's lifecycle, so
     * leaving the screen does not stop it. The method returns before the delete ends, and callers
     * post the 3000 ms reset right after calling it. Any exception from the DAO is swallowed.
     */
    fun cleaRoom(){
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val scheduleDao = AppDatabase.getInstance().ScheduleDao()
                scheduleDao.deleteAll()
            } catch (e: Exception) {
                // failures while clearing the schedule table are ignored
            }
        }
    }

    /**
     * The three dialog fields stay null until their row is first tapped, and the same instance is
     * shown again after that.
     */
    private var versionDialog: NewVersionDialog? = null
    private var unRegistAccountDialog: DeleteDialog? = null
    private var unRegistAccountDialogTwo: DeleteDialog? = null

    private var deleteUserDialog: DeleteUserDialog?=null

    @SuppressLint("CheckResult")
    override fun initData() {
        // Runs once at start so the switch shows the stored value before any tap.
        updatePush()
        findViewById<ImageView>(R.id.iv_switch).setOnClickListener {
            // Stores the opposite of the switch's current state, then updatePush reads it back.
            // For example, an unselected switch stores true, and updatePush then selects it and
            // shows the on icon.
            MmkvUtil.set("isPush",!findViewById<ImageView>(R.id.iv_switch).isSelected)
            updatePush()

        }

        // The row is hidden here, so its click handler set up further down cannot be reached while
        // it stays hidden.
        findViewById<RelativeLayout>(R.id.cl_protect).visibility = View.GONE
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.cl_version), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@SettingAllActivity, "jcgx")
                // The server uses these three fields to choose which config entry to return for
                // this app and channel.
                val info = UpdateRequest()
                info.appSource = "ynbj"
                info.channelName = ChannelUtil.getChannel(this@SettingAllActivity)
                info.configKey = "version_message_info"
                // Every path that does not open the update dialog shows the same toast: no
                // network, a non-200 code, null data, an empty config, a status other than 1, or
                // any exception but the cancel on leaving the screen.
                if (isInternetAvailable()) {
                    // The job is kept in updateCheckJob and cancelled in onDestroy, so a reply
                    // that comes after the screen is left shows nothing.
                    updateCheckJob=CoroutineScope(Dispatchers.Main).launch {
                        try {
                            // Each check builds a new client and service.
                            val retrofitKJ: ApiService = RetrofitClient(1).getService()
                            val result =
                                retrofitKJ.getUpdate(info)
                            // A reply passes this check only when its code is 200 and it carries
                            // data.
                            if (result.code == 200 && result.data != null) {
                                val resultData = result.data
                                val configValue = resultData.configValue
                                if (!configValue.isNullOrEmpty()) {
                                    // configValue is a JSON string that Gson turns into
                                    // UpdateInfoBean. If the JSON is malformed, Gson throws, and
                                    // the catch below shows the up-to-date toast.
                                    val update =
                                        com.google.gson.Gson().fromJson(
                                            resultData.configValue,
                                            UpdateInfoBean::class.java)
                                    // A status other than 1 means the server has no update to
                                    // offer.
                                    if (resultData.status == 1) {
                                        val versionId: String? = update?.versionId
                                        // If versionId is missing, this branch ends with no dialog
                                        // and no toast.
                                        if (update != null && versionId != null) {
                                            // The dialog opens only when isUpdata returns true for
                                            // the installed version name and the server's
                                            // versionId. Otherwise the up-to-date toast is shown.
                                            if (AppSizeUtils.isUpdata(
                                                    AppUtils.appVersionName,
                                                    versionId
                                                )
                                            ) {
                                                // The !! on versionBody, downloadUrl and mustUpdate
                                                // throw when a field is null. For example, JSON that
                                                // has a versionId but no downloadUrl reaches the
                                                // catch and shows the toast, not the dialog.
                                                versionDialog = NewVersionDialog(
                                                    this@SettingAllActivity,
                                                    versionId,
                                                    update.versionBody!!,
                                                    update.downloadUrl!!,
                                                    update.mustUpdate!!
                                                )
                                                versionDialog?.show()
                                            } else {
                                                ToastUtils.showLong("您已是最新版本")
                                            }
                                        }
                                    } else {
                                        ToastUtils.showLong("您已是最新版本")
                                    }
                                } else {
                                    ToastUtils.showLong("您已是最新版本")
                                }
                            } else {
                                ToastUtils.showLong("您已是最新版本")
                            }
                        } catch (e: Exception) {
                            // A check cancelled by leaving the screen tells nothing.
                            if (e !is CancellationException) ToastUtils.showLong("您已是最新版本")
                        }

                    }

                } else {
                    ToastUtils.showLong("您已是最新版本")
                }
            }
        })

        // Each button below goes through RxUtils.doubleClick, not a plain click listener.
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_about_us), object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(
                    Intent(
                        this@SettingAllActivity,
                        AboutUsActivity::class.java
                    )
                )
            }
        })

        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.cl_user_agreement), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The key, the title and 0 are passed on to WebHelper as given. The privacy row
                // below uses the same call with its own key and title.
                WebHelper.showWeb(
                    this@SettingAllActivity,
                    "user_agreement",
                    "用户协议",
                    0
                )
            }
        })

        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.cl_privacy), object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelper.showWeb(
                    this@SettingAllActivity,
                    "privacy_agreement",
                    "隐私政策",
                    0
                )
            }
        })

        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_back), object : RxUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })

        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.cl_protect), object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(
                    Intent(
                        this@SettingAllActivity,
                        ProtectActivity::class.java
                    )
                )
            }
        })


        // Deregistration needs two confirmations. Agreeing in this first dialog, built with 0,
        // opens the second one in showUnRegistAccoutTwo.
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_delete),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    if (unRegistAccountDialog == null) unRegistAccountDialog =
                        DeleteDialog(this@SettingAllActivity,0)
                    // The listener is set again on every tap, replacing the previous one on the
                    // reused dialog.
                    unRegistAccountDialog?.setSurekListen(object :
                        DeleteDialog.OnClickListen {
                        override fun onClickAgree() {
                            showUnRegistAccoutTwo()
                        }
                    })
                    unRegistAccountDialog!!.show()
                }
            })

        // Revoking consent takes a single confirmation and then follows the same cleanup path as
        // deregistration.
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_delete_user),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    if (deleteUserDialog == null) deleteUserDialog =
                        DeleteUserDialog(this@SettingAllActivity)
                    deleteUserDialog?.setSureListen(object :
                        DeleteUserDialog.OnClickListen {
                        override fun onClickSure() {
                            Toast.makeText(
                                this@SettingAllActivity,
                                "已撤销协议，3s后将自动退出应用",
                                Toast.LENGTH_SHORT
                            ).show()
                            // The table clear starts first, and the reset follows 3000 ms later,
                            // matching the 3 s given in the toast.
                            cleaRoom()
                            mHandler.postDelayed(mGoUnlockTask, 3000)
                        }
                    })
                    deleteUserDialog!!.show()
                }
            })
    }

    /**
     * This is the second step of deregistration, using a DeleteDialog built with 1. Its agree
     * action is the same as the revoke action: a toast, cleaRoom, then the delayed reset.
     */
    fun showUnRegistAccoutTwo() {

        if (unRegistAccountDialogTwo == null) unRegistAccountDialogTwo =
            DeleteDialog(this,1)
        unRegistAccountDialogTwo?.setSurekListen(object :
            DeleteDialog.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(
                    this@SettingAllActivity,
                    "已注销，3s后将自动退出应用",
                    Toast.LENGTH_SHORT
                ).show()
                cleaRoom()
                mHandler.postDelayed(mGoUnlockTask, 3000)
            }
        })
        unRegistAccountDialogTwo!!.show()
    }

    /**
     * Cancelling here makes a pending getUpdate end with a CancellationException, which the catch
     * does not show. Only the update check is cancelled here.
     */
    override fun onDestroy() {
        super.onDestroy()
        updateCheckJob?.cancel()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Pads the top bar so it sits below the status bar.
        StatusBarUtil.setPaddingSmart(this, findViewById<ConstraintLayout>(R.id.rl_top))
    }

    /**
     * The stored isPush flag is the source of truth. This method copies it into the switch's
     * selected state and then picks the on or off icon to match.
     */
    private fun updatePush(){
        findViewById<ImageView>(R.id.iv_switch).isSelected=MmkvUtil.getBooleanNew("isPush")
        if (findViewById<ImageView>(R.id.iv_switch).isSelected) {
            findViewById<ImageView>(R.id.iv_switch).setImageResource(R.mipmap.ic_switch_on)
        } else {
            findViewById<ImageView>(R.id.iv_switch).setImageResource(R.mipmap.ic_switch_off)
        }
    }
}
