/*
 * Runs schedule reads and writes through the repository on viewModelScope and publishes the
 * results in LiveData fields. Each call first swaps in a fresh MutableLiveData and then launches a
 * coroutine that fills it. Callers must therefore observe the field again after each call, because
 * the old instance gets no value. Insert, update and delete signal completion by posting the
 * caller's keyEvent string after the repository call returns.
 */
package com.wx.memo.athought.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.repo.ScheduleRepository
import com.wx.memo.athought.dao.ScheduleDaoBean
import com.wx.memo.athought.vm.base.BaseViewModel
import kotlinx.coroutines.launch

class ScheduleModelKJ(val scheduleRepository: ScheduleRepository): BaseViewModel() {

    var scheduleList = MutableLiveData<List<ScheduleDaoBean>> ()

    var schedule = MutableLiveData<ScheduleDaoBean> ()

    var keyEvent = MutableLiveData<String> ()

    var insertedId = MutableLiveData<Long> ()

    /**
     * Replaces the whole LiveData object rather than setting its value, so observers of the
     * previous instance see nothing more.
     */
    fun setInsertId(data : MutableLiveData<Long>){
        insertedId = data
    }

    /**
     * 根据id查询schedule
     */
    fun querySchedule(id : Int) = execute {
        // A new instance on every query means a value from an earlier query is never replayed to
        // the new observer.
        schedule = MutableLiveData()
        viewModelScope.launch{
            schedule.value = scheduleRepository.queryById(id)
        }
    }


    /**
     * 删除数据
     */
    fun deleteSchedule(scheduleDaoBean : ScheduleDaoBean, keyEvent : String) = execute {
        this@ScheduleModelKJ.keyEvent = MutableLiveData()
        viewModelScope.launch {
            scheduleRepository.delete(scheduleDaoBean)
            // Set only after delete returns; if delete throws, no keyEvent is posted.
            this@ScheduleModelKJ.keyEvent.value = keyEvent
        }
    }

    /**
     * 按时间段查询schedule
     */
    fun queryScheduleByTime(startDayTime : Long, endDayTime : Long) = execute {
        scheduleList = MutableLiveData()
        viewModelScope.launch{
            // The list stays unset until the repository call returns.
            scheduleList.value = scheduleRepository.queryByTime(startDayTime, endDayTime)
        }
    }


    fun insertSchedule(scheduleDaoBean : ScheduleDaoBean, keyEvent : String) = execute {
        this@ScheduleModelKJ.keyEvent = MutableLiveData()
        setInsertId(MutableLiveData())
        viewModelScope.launch {
            // Room hands back the new row id (-1 when IGNORE skipped the row); the bean carries it.
            val id = scheduleRepository.insert(scheduleDaoBean)
            if (id > 0) scheduleDaoBean.id = id.toInt()
            // Posted before keyEvent, so a keyEvent observer can already read the id, which may be
            // -1.
            insertedId.value = id
            this@ScheduleModelKJ.keyEvent.value = keyEvent
        }
    }


    /**
     * 有更新用update
     */
    fun updateSchedule(scheduleDaoBean : ScheduleDaoBean, keyEvent : String) = execute {
        this@ScheduleModelKJ.keyEvent = MutableLiveData()
        viewModelScope.launch {
            scheduleRepository.update(scheduleDaoBean)
            // The same completion signal as insert and delete, with no result of the update passed
            // on.
            this@ScheduleModelKJ.keyEvent.value = keyEvent
        }
    }



}
