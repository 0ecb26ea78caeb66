/*
 * Binds ScheduleDaoBean items to schedule rows: title, start-to-end time, an overdue badge, a
 * completion or priority icon, and a completed/total count for child tasks stored as JSON. The
 * host listens for clicks on cb_complate and calls updpateComplate to store the flag and redraw
 * that row. Setting isMonth keeps the title in the default color even in night mode.
 */
package com.wx.memo.athought.ui.home.adapter

import android.content.Context
import android.graphics.Paint
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.wx.memo.athought.R
import com.wx.memo.athought.bean.ChildTaskBean
import com.wx.memo.athought.dao.ScheduleDaoBean
import com.wx.memo.athought.utils.DateUtils
import com.wx.memo.athought.utils.SPUtils

class NotesAdapter(var mcontext: Context,var isMonth:Boolean=false) :
    BaseQuickAdapter<ScheduleDaoBean, BaseViewHolder>(R.layout.item_list_notes) {

    init {
        addChildClickViewIds(R.id.cb_complate)
    }

    fun updpateComplate(postion: Int, isCheck: Boolean) {
        data[postion].isComplate = isCheck
        notifyItemChanged(postion)
    }

    /**
     * startDayTime and endDayTime are both asserted non-null with !!, so binding a bean that lacks
     * either throws.
     */
    override fun convert(holder: BaseViewHolder, item: ScheduleDaoBean) {
        //标题
        holder.setText(R.id.tv_title, item.scheduleTitle)
        //时间
        holder.setText(R.id.tv_time,
            "${DateUtils.getDateToString(item.startDayTime!!)}~${DateUtils.getDateToString(item.endDayTime!!)}")
        //逾期
        val mDay=DateUtils.getOverDate(item.endDayTime!!)
        // A positive day count from DateUtils.getOverDate shows the badge; for example, 3 gives
        // "已逾期3天". Zero or less removes the badge from layout.
        if(mDay>0) {
            holder.setVisible(R.id.tv_over_day, true)
            holder.setText(R.id.tv_over_day,"已逾期"+mDay.toString().replace("-","")+"天")
        }else
            holder.setGone(R.id.tv_over_day, true)
        //icon
        if (item.isComplate) {
            holder.setImageResource(R.id.cb_complate,R.mipmap.ic_check_done)
            holder.setTextColor(R.id.tv_title, mcontext.getColor(R.color.color_progressbar_bg_complate))
            holder.getView<TextView>(R.id.tv_title).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            holder.getView<TextView>(R.id.tv_title).paint.isAntiAlias = true
        } else {
            holder.getView<TextView>(R.id.tv_title).paint.flags = Paint.FILTER_BITMAP_FLAG
            holder.getView<TextView>(R.id.tv_title).paint.isAntiAlias = false
            holder.setTextColor(R.id.tv_title, mcontext.getColor(R.color.color_default))

            // A priority outside 0 to 3 matches no branch, so no icon is set for it here.
            when(item.priorityleve){
                0-> holder.setImageResource(R.id.cb_complate,R.mipmap.ic_priority_0)
                1-> holder.setImageResource(R.id.cb_complate,R.mipmap.ic_priority_1)
                2-> holder.setImageResource(R.id.cb_complate,R.mipmap.ic_priority_2)
                3-> holder.setImageResource(R.id.cb_complate,R.mipmap.ic_priority_3)
            }
        }
        //子任务
        if(!item.childTasks.isNullOrEmpty()){
            holder.setVisible(R.id.iv_task,true)
            holder.setVisible(R.id.tv_task_count,true)
            /**
             * 获取数组list
             */
            val type = object : TypeToken<List<ChildTaskBean>>() {}.type

            // The JSON is parsed again on every bind; for example, three child tasks with two
            // complete show "2/3". Malformed JSON makes Gson throw.
            val fromJson = Gson().fromJson<List<ChildTaskBean>>(item.childTasks, type)
            var complateCount=0
            for (i in fromJson.indices){
                if(fromJson.get(i).isComplate)
                    complateCount ++
            }
            holder.setText(R.id.tv_task_count,complateCount.toString()+"/"+fromJson.size)
        }else{
            holder.setGone(R.id.iv_task,true)
            holder.setGone(R.id.tv_task_count,true)
        }
        // This runs after the completion branch, so it sets the final title color: white only in
        // night mode when isMonth is false, and color_default in every other case.
        if (SPUtils.getInstance().getBoolean("isNight", false)&&!isMonth)
            holder.setTextColor(R.id.tv_title,mcontext.resources.getColor(R.color.white))
        else
            holder.setTextColor(R.id.tv_title,mcontext.resources.getColor(R.color.color_default))
    }


}
