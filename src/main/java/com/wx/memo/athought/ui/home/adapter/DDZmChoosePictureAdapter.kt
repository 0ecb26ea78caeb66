/*
 * Shows a grid of DDPhotoAlbumBean images that Glide loads from each path, with a check icon that
 * follows isChoose. The selection is stored in the beans themselves. updateAllItems sets every
 * item, updateItems toggles one, and updateSingleItems clears all before toggling one; each then
 * asks the adapter to redraw.
 */
package com.wx.memo.athought.ui.home.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wx.memo.athought.R
import com.wx.memo.athought.bean.DDPhotoAlbumBean

class DDZmChoosePictureAdapter(var mcontext:Context) : BaseQuickAdapter<DDPhotoAlbumBean, BaseViewHolder>(R.layout.item_list_choose_picture) {


    init {
        addChildClickViewIds(R.id.iv_choose)
    }


    /**
     * 设置所有项的选择状态
     */
    fun updateAllItems(isChoose:Boolean){
        var mData=data
        val size = mData.size
        for (i in 0 until size) {
            data[i].isChoose=isChoose
        }
        notifyDataSetChanged()
    }


    /**
     * Redraws only the toggled row instead of the whole list.
     */
    fun updateItems(postion: Int) {
        data[postion].isChoose= !data[postion].isChoose
        notifyItemChanged(postion)
    }

    /**
     * 设置只选择这一项
     */
    fun updateSingleItems(postion: Int) {
        var mData=data
        val size = mData.size
        for (i in 0 until size) {
            data[i].isChoose=false
        }
        // Every flag was just cleared, so this toggle always leaves the item selected; for
        // example, if items 0 and 2 were chosen, tapping 2 leaves only 2 chosen.
        data[postion].isChoose= !data[postion].isChoose
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: DDPhotoAlbumBean) {
        Glide.with(mcontext).load(item.path)
            .into(holder.getView<ImageView>(R.id.iv_bg))
        if (item.isChoose)
            holder.setImageResource(R.id.iv_choose, R.mipmap.ic_check_selected)
        else
            holder.setImageResource(R.id.iv_choose, R.mipmap.ic_check_off)
    }


}
