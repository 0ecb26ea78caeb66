/*
 * Base for the app's screens. onCreate registers the activity with YIActivityUtil, ActivityUtil
 * and SkinManager, sets the subclass's layout, locks portrait, styles the status bar from the
 * saved isNight flag, and then runs initView followed by initData. onDestroy removes the same
 * three registrations. Subclasses only supply the layout id and the two init hooks.
 */
package com.wx.memo.athought.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.talrevo.base.yuts.YIActivityUtil
import com.wx.memo.athought.utils.ActivityUtil
import com.wx.memo.athought.utils.SPUtils
import com.wx.memo.athought.view.skin.SkinManager

/**
 * 作用：所有界面Activity的基类
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * 设置layout
     */
    abstract fun setLayoutId(): Int

    /**
     * 初始化界面
     */
    abstract fun initView(savedInstanceState: Bundle?)

    /**
     * 初始化数据
     */
    abstract fun initData()




    /**
     * 初始化状态栏一些参数
     */
    open fun initImmersionBar() {
        // When the key is absent it reads false, so the dark status-bar font is used.
        if (!SPUtils.getInstance().getBoolean("isNight", false)) {//浅色
            ImmersionBar.with(this).statusBarDarkFont(true).init()
        } else {//深色
            ImmersionBar.with(this).statusBarDarkFont(false).init()
        }
    }


    /**
     *初始化Activity
     */
    open fun initActivity(savedInstanceState: Bundle?) {
        initView(savedInstanceState)
        initData()

    }




    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //将activity添加到yactivityutil中
        YIActivityUtil.getInstance().addActivity(this)

        ActivityUtil.getInstance().appendActivity(this)

        SkinManager.getInstance().register(this)

        // Content is set before initActivity, so subclasses can call findViewById in initView and
        // initData.
        setContentView(setLayoutId())

        // Any exception from forcing portrait is swallowed and creation continues.
        try {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT//强制竖屏
        } catch (exception: Exception) {
        }

        initImmersionBar()


        initActivity(savedInstanceState)

    }


    /**
     * Pairs with the three registrations made in onCreate.
     */
    public override fun onDestroy() {
        super.onDestroy()
        YIActivityUtil.getInstance().finishActivity(this)
        ActivityUtil.getInstance().finishActivity(this)
        SkinManager.getInstance().unregister(this)

    }


}
