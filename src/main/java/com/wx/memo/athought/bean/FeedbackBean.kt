package com.wx.memo.athought.bean

/**
 * A user's feedback as sent to the feedback server.
 */
class FeedbackBean {
    var content: String? = null
    var contact: String? = null
}
