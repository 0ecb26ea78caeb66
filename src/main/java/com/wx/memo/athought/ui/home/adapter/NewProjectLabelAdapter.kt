/*
 * Shows each project's icon by setting drawable levels: iconLevel on the foreground image and
 * iconColorLevel on its background image. Items differ only as far as those drawables change with
 * level.
 */
package com.wx.memo.athought.ui.home.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wx.memo.athought.R
import com.wx.memo.athought.bean.ProjectListBean

class NewProjectLabelAdapter : BaseQuickAdapter<ProjectListBean, BaseViewHolder>(R.layout.item_project_list_icon) {
    override fun convert(holder: BaseViewHolder, item: ProjectListBean) {
        var icon=holder.getView<ImageView>(R.id.iv_icon).drawable
        icon.level=item.iconLevel
        var iconBg=holder.getView<ImageView>(R.id.iv_icon_bg).drawable
        iconBg.level=item.iconColorLevel
    }
}
