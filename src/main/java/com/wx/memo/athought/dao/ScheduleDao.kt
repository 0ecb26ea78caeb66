package com.wx.memo.athought.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

/**
 * 功能: 用于操作数据库TABLE的 item
 */
@Dao
interface ScheduleDao {

    //增
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertSchedule(scheduleDaoBean: ScheduleDaoBean):Long

    //更新
    @Update
    suspend fun updateSchedule(scheduleDaoBean: ScheduleDaoBean)


    //删除全部的
    @Query("DELETE  FROM schedule")
    suspend fun deleteAll()

    //删除单个的
    @Delete
    suspend fun deleteSchedule(scheduleDaoBean: ScheduleDaoBean)

    //查自己id
    @Query("SELECT * FROM schedule WHERE id = :id")
    suspend fun queryScheduleById(id: Int): ScheduleDaoBean?

    //查所有
    @Query("SELECT * FROM schedule")
    suspend fun queryScheduleAll(): List<ScheduleDaoBean>

    //时间区间查找
    @Query("SELECT * FROM schedule WHERE (startDayTime <= :startDayTime  and ((endDayTime <= :endDayTime and endDayTime>=:startDayTime) or endDayTime >= :endDayTime)) or (startDayTime >= :startDayTime and startDayTime<=:endDayTime and ((endDayTime <= :endDayTime and endDayTime>=:startDayTime) or endDayTime >= :endDayTime))")
    suspend fun queryScheduleByTime(startDayTime:Long,endDayTime:Long): List<ScheduleDaoBean>

}
