package com.wx.memo.athought.vm.base

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {

    /**
     * Runs the block at once, on the caller's thread, so the LiveData it swaps in is in place when
     * the caller observes it right after the call.
     */
    fun execute(block: () -> Unit) = block()
}
