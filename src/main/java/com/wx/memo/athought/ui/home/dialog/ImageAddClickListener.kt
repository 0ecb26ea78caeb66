/*
 * Handles the add-image button. It shows the image list and, on the first click only, creates its
 * adapter over dialog.images. Tapping the "add" entry opens the photo album with a count limit.
 * Later clicks only restore the view, call showSoft(0) and reveal the list.
 */
package com.wx.memo.athought.ui.home.dialog

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.wx.memo.athought.R
import com.wx.memo.athought.ui.home.KJPhotoAlbumActivity
import com.wx.memo.athought.ui.home.adapter.UploadaImageAdapter

class ImageAddClickListener(private val dialog: BottomScheduleCreateDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.retoreView()
        dialog.showSoft(0)
        val rfvImg = dialog.view!!.findViewById<View?>(R.id.rv_img) as RecyclerView
        if (rfvImg.visibility == View.GONE) {
            (dialog.view!!
                .findViewById<View?>(R.id.rv_img) as RecyclerView).visibility = View.VISIBLE
        }
        // The adapter and its child-click listener are created only once. So images from later
        // edits must reach the adapter through the same dialog.images list.
        if (dialog.uploadaImageAdapter == null) {
            dialog.uploadaImageAdapter = UploadaImageAdapter(dialog.mContext)
            (dialog.view!!
                .findViewById<View?>(R.id.rv_img) as RecyclerView).adapter =
                dialog.uploadaImageAdapter
            dialog.uploadaImageAdapter!!.setNewInstance(dialog.images)
            dialog.uploadaImageAdapter!!.setOnItemChildClickListener(object :
                OnItemChildClickListener {
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    when (view.id) {
                        R.id.iv_img -> {
                            // Only the entry whose value is "add" starts the album. Tapping any
                            // other image does nothing here.
                            if (dialog.images!![position] == "add") {
                                val intent = Intent(dialog.mContext, KJPhotoAlbumActivity::class.java)
                                // The limit is the list size including the "add" entry. For
                                // example, two photos plus "add" sends 3. An empty or null list
                                // sends 0.
                                var limitCount = 0
                                if (dialog.images != null && dialog.images!!.size > 0) {
                                    limitCount = dialog.images!!.size
                                }
                                // Request code 100 tags this album launch, so the dialog's
                                // activity-result handling can recognise it.
                                dialog.startActivityForResult(intent.putExtra("isSelectorqNumber", limitCount
                                ),100
                                )
                            }
                        }
                    }
                }
            })
        }
    }
}
