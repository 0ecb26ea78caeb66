/*
 * Shows a web page in a WebView, with the title and URL taken from the intent extras under TITLE
 * and URL. initView sets up the top bar and back arrow, and initData loads the page.
 */
package com.wx.memo.athought.ui.web

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.wx.memo.athought.R
import com.wx.memo.athought.ui.base.BaseActivity
import com.wx.memo.athought.utils.StatusBarUtil

/**
 * 作用：网页, the page at the intent's URL under the intent's title.
 */
class WebActivity : BaseActivity() {

    override fun setLayoutId(): Int = R.layout.activity_web

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<ConstraintLayout>(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra(TITLE)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        val webView = findViewById<WebView>(R.id.web_view)
        // A plain WebViewClient keeps link clicks inside this WebView rather than passing them to
        // a browser.
        webView.webViewClient = WebViewClient()
        // Without a URL extra, initData returns early and the WebView stays blank.
        webView.loadUrl(intent.getStringExtra(URL) ?: return)
    }

    /**
     * Extra keys that WebHelper fills when it starts this activity.
     */
    companion object {
        const val URL = "url"
        const val TITLE = "title"
    }
}
