package com.wx.memo.athought.bean

/**
 * Sticky EventBus message: tag 123 or 124 makes every month page rebuild from scratch (e.g. after
 * the colours change).
 */
class WallMsg(val tag: Int)
