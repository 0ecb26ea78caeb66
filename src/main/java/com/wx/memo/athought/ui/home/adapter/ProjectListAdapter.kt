/*
 * Lists projects with a two-layer level icon, a name, a check icon and a swipe-to-reveal delete
 * area. One ViewBinderHelper, keyed by project id, keeps each row's open or closed state across
 * view recycling and allows only one open row at a time. Rows at adapter positions 0 to 4 are
 * locked against swiping. The host handles clicks on the check icon and the delete area.
 */
package com.wx.memo.athought.ui.home.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.wx.memo.athought.R
import com.wx.memo.athought.bean.ProjectListBean

class ProjectListAdapter : BaseQuickAdapter<ProjectListBean, BaseViewHolder>(R.layout.item_project_list) {

    var binderHelper: ViewBinderHelper? = ViewBinderHelper()

    init {
        addChildClickViewIds(R.id.iv_item_line_l)
        addChildClickViewIds( R.id.ll_delete)
        binderHelper!!.setOpenOnlyOne(true)
    }

    override fun convert(holder: BaseViewHolder, item: ProjectListBean) {
        // The key is item.id as text, so two rows with the same id would share one swipe state.
        binderHelper!!.bind(holder.getView<SwipeRevealLayout>(R.id.swipe_layout), item.id.toString())

        var iv_icon=holder.getView<ImageView>(R.id.iv_icon)
        val iv_icon_bg=holder.getView<ImageView>(R.id.iv_icon_bg)
        iv_icon.drawable.level=item.iconLevel
        iv_icon_bg.drawable.level=item.iconColorLevel
        holder.setText(R.id.tv_project_name,item.projectName)
        if(item.isCheck)
            holder.setImageResource(R.id.iv_item_line_l,R.mipmap.ic_check_selected)
        else
            holder.setImageResource(R.id.iv_item_line_l,R.mipmap.ic_check_off)

        // Removes the icon block from layout for a project whose name contains "无" and whose two
        // levels are both 0.
        if(item.projectName.contains("无")&&item.iconLevel==0&&item.iconColorLevel==0)
            holder.setGone(R.id.rl_icon,true)
        else
            holder.setGone(R.id.rl_icon,false)

        /**
         * 侧滑删除
         */
        var cell=holder.getView<SwipeRevealLayout>(R.id.swipe_layout)
        // Only rows after the first five can be dragged open; the listener attached here has empty
        // callbacks. Lower positions clear the listener and lock dragging.
        if(holder.adapterPosition>4) {
                    cell.setLockDrag(false);
                    cell.setSwipeListener(object : SwipeRevealLayout.SwipeListener {
                        override fun onClosed(view: SwipeRevealLayout) {
                        }

                        override fun onOpened(view: SwipeRevealLayout) {
                        }

                        override fun onSlide(view: SwipeRevealLayout, slideOffset: Float) {
                        }
                    })
        }else{
            cell.setSwipeListener(null);
            cell.setLockDrag(true);
        }
    }


}
