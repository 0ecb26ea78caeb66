package com.wx.memo.athought.bean.base

/**
 * The app servers' answer: code 200 on success, msg telling why otherwise, and the data.
 */
class BaseResponse<T>(val code: Int, val msg: String?, val data: T?)
