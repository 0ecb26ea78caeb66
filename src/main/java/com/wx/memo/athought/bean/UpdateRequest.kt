package com.wx.memo.athought.bean

/**
 * Asks the config server for one config value (the update check asks for "version_message_info").
 */
class UpdateRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}
