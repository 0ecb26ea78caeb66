package com.wx.memo.athought.dao

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 功能: 用于存建ROOM中的ScheduleDaoBean
 */
@Entity(
        tableName = ScheduleDaoBean.TABLE_NAME
)
class ScheduleDaoBean {

    /**
     * Leave id at 0 for new rows. Room treats 0 as unset and assigns the next row id, which
     * insertSchedule returns, or -1 when IGNORE skips a conflict.
     */
    @PrimaryKey(autoGenerate = true)
    var id = 0

    //是否 完成
    var isComplate = false

    //是否 推迟
    var isPostpone = false

    //是否 待办事项
    var isWaitTransact = false

    //标题
    var scheduleTitle: String? = ""

    //开始时间
    var startDayTime: Long? = 0L

    //结束时间
    var endDayTime: Long? = 0L

    //是否全天
    var isAllDay = true

    //提醒类型
    var remindType: Int? = 0

    //提醒时间 几时
    var remindHourTime: String? = "09"

    //提醒时间 几分
    var remindMineTime: String? = "00"

    //重复内容
    var repeatContent: String? = ""

    //重复截至类型
    var repeatType: Int? = 0

    //优先级
    var priorityleve: Int? = 0

    //优先级内容:
    var priorityContent: String? = ""

    //项目名称
    var projectName: String? = ""

    //项目图标级别
    var iconLevel: Int? = 0

    //项目图标颜色级别level
    var iconColorLevel: Int? = 0

    //子任务内容
    var childTasks: String? = ""

    //关联图片内容
    var images: String? = ""

    //月视图时的背景色
    var monthViewBackground: String? = "monthbg_color_1"

    //备注
    var remark: String? = ""

    //创建时间
    var creatTime: Long? = 0L

    /**
     * The queries in ScheduleDao name the table schedule directly, so they must change with this
     * value.
     */
    companion object {
        /**
         * 表名
         */
        const val TABLE_NAME  = "schedule"
    }

}
