/*
 * Shows the activity_manage_space layout through BaseActivity's setup; its initView and initData
 * hooks do nothing.
 */
package com.wx.memo.athought.ui

import android.os.Bundle
import com.wx.memo.athought.R
import com.wx.memo.athought.ui.base.BaseActivity

class ManageSpaceActivityScanKJ : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_manage_space
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
    }

}
