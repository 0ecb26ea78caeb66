/*
 * Inflates the subclass's layout and, once the view exists, obtains the view model, then runs
 * initView, initData and startObserve in that order. mViewModel is lateinit, so it can be read
 * only from onViewCreated onward, and a null from initVM throws there, before any init step runs.
 */
package com.wx.memo.athought.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

/**
 * 作用：带ViewModel的Fragment基类
 */
abstract class BaseVMFragment<VM : ViewModel> : Fragment() {

    lateinit var mViewModel: VM

    abstract fun setLayoutResId(): Int

    abstract fun initVM(): VM?

    abstract fun initView()

    abstract fun initData()

    abstract fun startObserve()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(setLayoutResId(), container, false)

    /**
     * The view exists here, so initView and initData can look up their views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel = initVM()!!
        initView()
        initData()
        startObserve()
    }
}
