package com.wx.memo.athought.bean

/**
 * The newest version, read from the "version_message_info" config value.
 */
class UpdateInfoBean {
    var versionId: String? = null
    var versionBody: String? = null
    var downloadUrl: String? = null
    var mustUpdate: Boolean? = null
}
