/*
 * Renders color swatches by setting the level of each icon's drawable to the item's
 * iconColorLevel. A marker line shows for items whose isSelector is true and is removed from
 * layout for the rest.
 */
package com.wx.memo.athought.ui.home.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wx.memo.athought.R
import com.wx.memo.athought.bean.ProjectSelectorColorBean

class NewProjectBgAdapter : BaseQuickAdapter<ProjectSelectorColorBean, BaseViewHolder>(R.layout.item_list_project_bg) {


    override fun convert(holder: BaseViewHolder, item: ProjectSelectorColorBean) {
        var icon=holder.getView<ImageView>(R.id.iv_icon).drawable
        icon.level=item.iconColorLevel
        if (item.isSelector)
            holder.setVisible(R.id.iv_item_line_l, true)
        else
            holder.setGone(R.id.iv_item_line_l, true)
    }

}
