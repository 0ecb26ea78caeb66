/*
 * Shows a static info page on the activity_mine_page layout. initView pads the top bar below the
 * status bar and fills in the title and content, and initData makes the back arrow finish the
 * activity.
 */
package com.wx.memo.athought.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.wx.memo.athought.R
import com.wx.memo.athought.ui.base.BaseActivity
import com.wx.memo.athought.utils.AppUtils
import com.wx.memo.athought.utils.StatusBarUtil

/**
 * 作用：关于我们, the app's name and version.
 */
class AboutUsActivity : BaseActivity() {

    override fun setLayoutId(): Int = R.layout.activity_mine_page

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<ConstraintLayout>(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).setText(R.string.mine_about_us)
        // mine_about_content is a format string that gets the app name and the version name as its
        // two arguments, in that order. The version is read fresh from the package manager.
        findViewById<TextView>(R.id.tv_content).text =
            getString(R.string.mine_about_content, getString(R.string.app_name), AppUtils.appVersionName)
    }

    override fun initData() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }
}
