/*
 * Update prompt on the dialog_mine_confirm layout. The title shows versionId, the body shows
 * versionBody, and the sure button opens downloadUrl with ACTION_VIEW. mustUpdate decides whether
 * the user can get out of it in any other way.
 */
package com.wx.memo.athought.ui.mine.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.wx.memo.athought.R
import com.wx.memo.athought.ui.base.BaseDialogKJ

/**
 * 作用：发现新版本, "update" opens the download in the browser; a must-update version can't be
 * put off.
 */
class NewVersionDialog(
    context: Context,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: Boolean
) : BaseDialogKJ(context) {

    override val contentViewId: Int
        get() = R.layout.dialog_mine_confirm

    override fun init() {
        // With mustUpdate set, back presses and outside taps can't close the dialog and the later
        // button is hidden, so the update button is the only action left.
        setCancelable(!mustUpdate)
        findViewById<TextView>(R.id.tv_title).text = context.getString(R.string.mine_new_version, versionId)
        findViewById<TextView>(R.id.tv_content).text = versionBody
        findViewById<TextView>(R.id.tv_cancel).apply {
            setText(R.string.mine_update_later)
            visibility = if (mustUpdate) View.GONE else View.VISIBLE
            setOnClickListener { dismiss() }
        }
        findViewById<TextView>(R.id.tv_sure).apply {
            setText(R.string.mine_update_now)
            setOnClickListener {
                // FLAG_ACTIVITY_NEW_TASK lets the view intent start even when context is not an
                // activity.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                // A must-update dialog stays on screen after the browser opens, so it is still
                // there when the user returns.
                if (!mustUpdate) dismiss()
            }
        }
    }

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): Any? = null

    override fun setExitAnim(): Any? = null
}
