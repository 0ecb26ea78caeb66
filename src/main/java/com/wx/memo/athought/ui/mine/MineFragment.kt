/*
 * The "mine" tab. Its top bar gets a margin for the status bar, and the settings row, through
 * RxUtils.doubleClick, starts SettingAllActivity.
 */
package com.wx.memo.athought.ui.mine

import android.content.Intent
import com.wx.memo.athought.R
import com.wx.memo.athought.ui.base.BaseFragment
import com.wx.memo.athought.utils.RxUtils
import com.wx.memo.athought.utils.StatusBarUtil
import kotlinx.android.synthetic.main.fragment_mine.view.*

/**
 * 作用：我的, the fourth tab; its entry opens the settings.
 */
class MineFragment : BaseFragment() {

    override fun setLayoutResId() = R.layout.fragment_mine

    override fun initView() {
        // rl_mine_top is a synthetic lookup on the fragment's root view, so that view must already
        // exist.
        StatusBarUtil.setMargin(requireActivity(), requireView().rl_mine_top)
    }

    override fun initData() {
        RxUtils.doubleClick(requireView().rl_setting, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(Intent(requireActivity(), SettingAllActivity::class.java))
            }
        })
    }
}
