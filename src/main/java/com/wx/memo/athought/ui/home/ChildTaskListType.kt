/*
 * Captures List<ChildTaskBean> as a runtime type so Gson can deserialize it.
 */
package com.wx.memo.athought.ui.home

import com.google.gson.reflect.TypeToken
import com.wx.memo.athought.bean.ChildTaskBean

class ChildTaskListType : TypeToken<List<ChildTaskBean>>() {
}
