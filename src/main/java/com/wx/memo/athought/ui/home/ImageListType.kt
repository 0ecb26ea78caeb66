/*
 * Captures List<String> as a runtime type so Gson can deserialize it.
 */
package com.wx.memo.athought.ui.home

import com.google.gson.reflect.TypeToken

class ImageListType : TypeToken<List<String>>() {
}
