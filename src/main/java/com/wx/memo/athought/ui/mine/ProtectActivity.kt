/*
 * Shows the personal-information protection text on the same activity_mine_page layout as
 * AboutUsActivity. Only the title and content strings differ, and the back arrow finishes the
 * activity.
 */
package com.wx.memo.athought.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.wx.memo.athought.R
import com.wx.memo.athought.ui.base.BaseActivity
import com.wx.memo.athought.utils.StatusBarUtil

/**
 * 作用：个人信息保护
 */
class ProtectActivity : BaseActivity() {

    override fun setLayoutId(): Int = R.layout.activity_mine_page

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<ConstraintLayout>(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).setText(R.string.mine_protect)
        // The content is a plain string resource, not a formatted one like the about page's.
        findViewById<TextView>(R.id.tv_content).setText(R.string.mine_protect_content)
    }

    override fun initData() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }
}
