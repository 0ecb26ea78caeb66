/*
 * Shows image paths in cells one fifth of the screen width after a 70dp margin. The literal item
 * "add" shows a fixed add-image icon, and every other string is loaded through Glide. Image clicks
 * go to the host through the child-click listener.
 */
package com.wx.memo.athought.ui.home.adapter

import android.content.Context
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wx.memo.athought.R
import com.wx.memo.athought.calendarview.CalendarUtil

class UploadaImageAdapter(var mcontext:Context) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_list_upadteimage) {

    init {
        addChildClickViewIds(R.id.iv_img)
    }

    override fun convert(holder: BaseViewHolder, item: String) {

        var layout=holder.getView<ConstraintLayout>(R.id.cl_layout)
        var linearParams = layout.getLayoutParams()
        // Integer division splits the remaining width; for example, a 1080 px screen with 70dp
        // equal to 210 px gives (1080 - 210) / 5 = 174 px per cell.
        linearParams.width = (mcontext.resources.displayMetrics.widthPixels- CalendarUtil.dipToPx(mcontext,70f))/5
        layout.setLayoutParams(linearParams)
        if(item.equals("add"))
            holder.setImageResource(R.id.iv_img,R.mipmap.ic_image_add)
        else
            Glide.with(mcontext).load(item).into(holder.getView<ImageView>(R.id.iv_img))

        // Only the item at position 5, the sixth, has its image hidden; every other position shows
        // it.
        if(holder.adapterPosition==5)
            holder.setGone(R.id.iv_img,true)
        else
            holder.setVisible(R.id.iv_img,true)
    }

}
