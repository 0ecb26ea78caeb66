/*
 * Binds each ChildTaskBean to a row with its name and, when type is not 0, a check icon that also
 * sets strike-through and day or night colors. The host handles clicks on the delete and check
 * icons through the base adapter's child-click listener. It then calls updpateComplate, which
 * stores the new flag and redraws only that row. Night mode is read from SPUtils on every bind, so
 * a change shows at the next rebind.
 */
package com.wx.memo.athought.ui.home.adapter

import android.content.Context
import android.graphics.Paint
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wx.memo.athought.R
import com.wx.memo.athought.bean.ChildTaskBean
import com.wx.memo.athought.utils.SPUtils

/**
 * 子任务list
 */
class ChildTaskAdapter(var mContext: Context,var type:Int) :
    BaseQuickAdapter<ChildTaskBean, BaseViewHolder>(R.layout.item_list_child_task) {

    init {
        addChildClickViewIds(R.id.iv_delete_event)
        addChildClickViewIds(R.id.steckChooseSettingImage)
    }

    /**
     * Writes straight into the backing list, so postion must be a valid index in data or the
     * access throws.
     */
    fun updpateComplate(postion: Int, isCheck: Boolean) {
        data[postion].isComplate = isCheck
        notifyItemChanged(postion)
    }

    override fun convert(
        holder: BaseViewHolder,
        item: ChildTaskBean
    ) {
        holder.setText(R.id.tv_task_name, item.taskName)
        // With type 0 only the name is set; the icon is hidden and the completion and color steps
        // below do not run.
        if(type==0)
            holder.setGone(R.id.steckChooseSettingImage, true)
        else {
            holder.setVisible(R.id.steckChooseSettingImage, true)
            if (item.isComplate) {
                holder.setImageResource(R.id.steckChooseSettingImage,R.mipmap.ic_check_done)
                // Assigning flags replaces the whole flag set, so strike-through is the only flag
                // left; the else branch sets FILTER_BITMAP_FLAG alone, which clears the
                // strike-through when a row is rebound as not complete.
                holder.getView<TextView>(R.id.tv_task_name).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                holder.getView<TextView>(R.id.tv_task_name).paint.isAntiAlias = true
            } else {
                holder.getView<TextView>(R.id.tv_task_name).paint.flags = Paint.FILTER_BITMAP_FLAG
                holder.getView<TextView>(R.id.tv_task_name).paint.isAntiAlias = false
                holder.setImageResource(R.id.steckChooseSettingImage,R.mipmap.ic_check_off)
            }
            if (!SPUtils.getInstance().getBoolean("isNight", false)) {
                holder.setTextColor(R.id.tv_task_name, mContext.resources.getColor(R.color.color_default))
                holder.setBackgroundColor(
                    R.id.lin_bg,
                    mContext.resources.getColor(R.color.color_startcolor_normal)
                )
            } else {
                holder.setTextColor(R.id.tv_task_name, mContext.resources.getColor(R.color.white))
                holder.setBackgroundColor(
                    R.id.lin_bg,
                    mContext.resources.getColor(R.color.color_startcolor_night)
                )
            }
        }
    }


}
