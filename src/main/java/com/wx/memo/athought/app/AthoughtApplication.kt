/*
 * Sets up the app process when it starts: MultiDex is installed in attachBaseContext, then
 * onCreate stores the application context, initializes MMKV and, on Android P and later, gives
 * WebView a separate data directory in any process whose name differs from the package. Only the
 * process named PROCESSNAME goes on to start Koin, the skin manager, YSky config and, if a check
 * passes, the analytics, push and log SDKs. The class registers itself for activity callbacks
 * inside initSdk, and those callbacks add each resumed activity to YIActivityUtil and finish it
 * there on destroy. getResources pins the font scale to 1.
 */
package com.wx.memo.athought.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView

import androidx.multidex.MultiDex

import cn.jpush.android.api.JPushInterface

import com.talrevo.base.YSky
import com.talrevo.base.mode.YConfigs
import com.talrevo.base.ybase.YBastApp
import com.talrevo.base.yuts.YIActivityUtil
import com.talrevo.luck.utils.LuckHelper
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.wx.memo.athought.utils.AppUtils
import com.wx.memo.athought.utils.ChannelUtil
import com.wx.memo.athought.utils.MmkvUtil
import com.wx.memo.athought.view.skin.SkinManager

import java.io.BufferedReader
import java.io.File
import java.io.FileReader

import kotlin.properties.Delegates

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

import u7c72u8836u9c45u77e1.u7ac8u7229.u8836u9c45u9f15.u9b1au8836u77e1u7cf4_2

class AthoughtApplication : YBastApp(), Application.ActivityLifecycleCallbacks {
    /**
     * onCreate compares the current process name with this string, and any other process returns
     * before Koin or any SDK is set up.
     */
    val PROCESSNAME = "com.wx.memo.athought"

    companion object {
        /**
         * Reading CONTEXT before onCreate assigns it throws IllegalStateException.
         */
        var CONTEXT: Context by Delegates.notNull()
    }

    /**
     * Returns null if reading /proc/self/cmdline fails, because the exception is caught and name
     * keeps its initial null.
     */
    private fun getProcessName(context: Context): String? {
        var name: String? = null
        // From Android P on the platform names the process itself; hosts other than a device
        // (Robolectric's JVM) have no Android process name in /proc/self/cmdline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }
        try {
            // 从 /proc/self/cmdline 读取当前进程名
            val reader = BufferedReader(FileReader(File("/proc/self/cmdline")))
            name = reader.use { it.readLine().trim { c -> c <= ' ' } }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return name
    }
    /**
     * 初始化AppLog的入参
     */
    private fun initAppLog() {
        val config = u9b1au8836u77e1u7cf4_2("YOUR_APPLOG_APP_ID", ChannelUtil.getChannel(this))
        config.龘鼕糴(0)
        u7c72u8836u9c45u77e1.u7ac8u7229.u8836u9c45u9f15.u8836u9c45u9f15.簾齇癵(true)
        config.鬚貜簾鼕貜(true)
        u7c72u8836u9c45u77e1.u7ac8u7229.u8836u9c45u9f15.u8836u9c45u9f15.蠶爩竈糴鬚籲鬚(this, config)

    }

    private fun initConfig(){
        // MMKV must already be initialized here, which onCreate does before calling initConfig.
        MmkvUtil.set("channel", ChannelUtil.getChannel(this))
        MmkvUtil.set("dst_chl", ChannelUtil.getChannel(this))
        val configs = YConfigs()
        configs.appSource = "ynbj"
        configs.appChannel = ChannelUtil.getChannel(this)
        configs.appPackage = packageName
        configs.appVersion = AppUtils.appVersionName
        configs.debug = false
        configs.clazzName = "$packageName.receiver.ScanLockReceiver"
        YSky.init(configs)
    }

    public override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Runs before onCreate so classes in secondary dex files can load during startup.
        MultiDex.install(base)
    }

    /**
     * When the system font scale is not 1, such as 1.3, the configuration is reset to defaults,
     * which sets fontScale to 1 so text size ignores the system setting.
     */
    override fun getResources(): Resources? {
        val resources = super.getResources()
        if (resources.configuration.fontScale != 1f) {
            val config = Configuration()
            config.setToDefaults()
            resources.updateConfiguration(config, resources.displayMetrics)
        }
        return resources
    }


    fun initSdk() {
        // preInit runs before init with the same key and channel.
        UMConfigure.preInit(
            this,
            "YOUR_UMENG_APP_KEY",
            ChannelUtil.getChannel(this)
        )
        UMConfigure.init(
            this,
            "YOUR_UMENG_APP_KEY",
            ChannelUtil.getChannel(this),
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        );
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setProcessEvent(true);

        //极光推送
        JPushInterface.init(this);
        //luck init
        LuckHelper.init(this, "YOUR_LUCK_APP_ID", "YOUR_LUCK_APP_KEY");

        initAppLog()
        // Activity tracking in YIActivityUtil only starts if initSdk runs, so it depends on the
        // check in onCreate.
        registerActivityLifecycleCallbacks(this)
    }

    override fun onCreate() {
        super.onCreate()
        CONTEXT = getApplicationContext();
        MMKV.initialize(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(this)
            if (packageName != processName) {
                // On P and later, processes sharing a WebView data directory conflict, so each
                // non-main process gets its own name as suffix; the !! throws if the name is null.
                WebView.setDataDirectorySuffix(processName!!)
            }
        }
        // The name is read again here on every API level, and a null name also causes the early
        // return.
        if (!TextUtils.equals(PROCESSNAME, getProcessName(this))){
            return
        }
        startKoin {
            // At INFO Koin 2.1 times the module loading with a kotlin.time class that Kotlin 1.4
            // and later changed, and the start crashes; ERROR logs without timing.
            androidLogger(Level.ERROR)
            androidContext(this@AthoughtApplication)
            modules(appModule)
        }

        SkinManager.getInstance().init(this)
        initConfig()
        // When this returns false, no third-party SDK is initialized and no lifecycle callbacks
        // are registered.
        if (u7c72u8836u9c45u77e1.u9f98u9dd9.u8836u9c45u9f15.u8836u9c45u9f15.u8836u9c45u9f15.u8836u9c45u9f15.蠶鱅鼕()) {
            initSdk()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        Log.d("NameAAA", activity.javaClass.getName())
        // Called on every resume, so the same activity is passed to addActivity each time it
        // returns to the foreground.
        YIActivityUtil.getInstance().addActivity(activity)
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        YIActivityUtil.getInstance().finishActivity(activity)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        /**
         * 禁止app内的字跟随系统字体大小变化
         */
        if (newConfig.fontScale != 1f) {
            // Reading resources calls the overridden getResources, which resets the font scale;
            // the returned value is discarded.
            resources
        }
        super.onConfigurationChanged(newConfig)
    }



}
