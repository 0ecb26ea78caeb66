package com.wx.memo.athought.bean

/**
 * One image of the device's album, by file path, and whether it is chosen.
 */
class DDPhotoAlbumBean(var path: String, var isChoose: Boolean = false)
