package com.wx.memo.athought.bean

/**
 * One config as the config server hands it back: configValue is itself JSON, status 1 when the
 * config is switched on.
 */
class UpdateBean {
    var configValue: String? = null
    var status: Int = 0
}
