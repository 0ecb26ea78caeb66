/*
 * Wraps the schedule DAO of the shared app database, exposing suspend queries by time range and id
 * plus insert, update and delete.
 */
package app.data.repo

import com.wx.memo.athought.dao.AppDatabase
import com.wx.memo.athought.dao.ScheduleDaoBean

class ScheduleRepository {
    /**
     * The database instance is fetched on first use, then reused.
     */
    val database by lazy { AppDatabase.getInstance() }

    suspend fun queryByTime(start: Long, end: Long) =
        database.ScheduleDao().queryScheduleByTime(start, end)

    suspend fun queryById(id: Int) = database.ScheduleDao().queryScheduleById(id)

    suspend fun insert(bean: ScheduleDaoBean) = database.ScheduleDao().insertSchedule(bean)

    suspend fun update(bean: ScheduleDaoBean) {
        database.ScheduleDao().updateSchedule(bean)
    }

    suspend fun delete(bean: ScheduleDaoBean) {
        database.ScheduleDao().deleteSchedule(bean)
    }
}
