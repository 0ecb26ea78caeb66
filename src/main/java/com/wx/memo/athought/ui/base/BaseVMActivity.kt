package com.wx.memo.athought.ui.base

import android.os.Bundle
import androidx.lifecycle.ViewModel

/**
 * 作用：带ViewModel的Activity基类
 */
abstract class BaseVMActivity<VM : ViewModel> : BaseActivity() {

    /**
     * A field, so that getMViewModel() is its one getter; set before initView runs.
     */
    @JvmField
    var mViewModel: VM? = null

    fun getMViewModel(): VM = mViewModel!!

    abstract fun initVM(): VM

    abstract fun startObserve()

    override fun initActivity(savedInstanceState: Bundle?) {
        mViewModel = initVM()
        startObserve()
        super.initActivity(savedInstanceState)
    }
}
