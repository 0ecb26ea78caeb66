/*
 * Wraps a callback outcome as exactly one of three cases: success with optional data, a caught
 * exception, or a plain error message.
 */
package com.wx.memo.athought.bean.base

/**
 * 功能: 用于数据回调
 */
sealed class ResultData<out T : Any> {

    data class Success<out T : Any>(val data: T? = null) : ResultData<T>()

    data class Error(val exception: Exception) : ResultData<Nothing>()

    data class ErrorMessage(val message:String):ResultData<Nothing>()

    override fun toString(): String {
        /**
         * No else branch is needed because the sealed class has only these three subclasses;
         * ErrorMessage prints its bare text.
         */
        return when(this){
            is Success -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
            is ErrorMessage -> "${message}"
        }
    }
}
