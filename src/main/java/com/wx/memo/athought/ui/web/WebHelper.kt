package com.wx.memo.athought.ui.web

import android.content.Context
import android.content.Intent
import com.wx.memo.athought.api.RetrofitClient

/**
 * 作用：打开协议网页
 */
object WebHelper {

    /**
     * Opens the page that the app's server keeps under key (e.g. "user_agreement") in WebActivity,
     * titled title; type 0 (the only one the app uses) is such a server page.
     */
    fun showWeb(context: Context, key: String, title: String, type: Int) {
        context.startActivity(
            Intent(context, WebActivity::class.java)
                .putExtra(WebActivity.URL, RetrofitClient.baseUrl + "agreement/" + key)
                .putExtra(WebActivity.TITLE, title)
        )
    }
}
