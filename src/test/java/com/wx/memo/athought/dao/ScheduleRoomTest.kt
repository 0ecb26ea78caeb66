/*
 * Exercises schedule storage in Room through the ScheduleRepository that Koin provides. The first
 * test goes through ScheduleModelKJ, whose insert, query, update and delete calls answer later
 * through LiveData. The other tests make suspend repository and DAO calls directly under
 * runBlocking. The table is emptied after each test.
 */
package com.wx.memo.athought.dao

import app.data.repo.ScheduleRepository
import com.wx.memo.athought.AppTest
import com.wx.memo.athought.awaitValue
import com.wx.memo.athought.vm.ScheduleModelKJ
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScheduleRoomTest : AppTest() {

    /**
     * Taken from Koin, so the view model built below and the direct DAO calls use the same
     * repository and database.
     */
    private val repository: ScheduleRepository = KoinContextHandler.get().get()

    private fun bean(title: String, start: Long, end: Long) = ScheduleDaoBean().apply {
        scheduleTitle = title
        startDayTime = start
        endDayTime = end
    }

    @After
    fun clear() = runBlocking { repository.database.ScheduleDao().deleteAll() }

    @Test
    fun insertReadUpdateDeleteThroughTheViewModel() {
        val model = ScheduleModelKJ(repository)
        val bean = bean("dentist", 1_000L, 2_000L)
        model.insertSchedule(bean, "saved")
        // keyEvent echoes the label passed with the call, which is how each step's completion is
        // seen here.
        assertEquals("saved", awaitValue { model.keyEvent.value })

        // single() also asserts that the insert stored exactly one row; its id drives the rest of
        // the test.
        val id = runBlocking { repository.database.ScheduleDao().queryScheduleAll() }.single().id
        model.querySchedule(id)
        // querySchedule answers through the schedule LiveData, not a return value.
        val stored = awaitValue { model.schedule.value }
        assertEquals("dentist", stored.scheduleTitle)
        assertEquals(2_000L, stored.endDayTime)

        // The fetched object itself is edited and passed back to updateSchedule.
        stored.scheduleTitle = "dentist at 9"
        stored.isComplate = true
        model.updateSchedule(stored, "updated")
        assertEquals("updated", awaitValue { model.keyEvent.value })
        val updated = runBlocking { repository.queryById(id) }!!
        assertEquals("dentist at 9", updated.scheduleTitle)
        assertTrue(updated.isComplate)

        model.deleteSchedule(updated, "deleted")
        assertEquals("deleted", awaitValue { model.keyEvent.value })
        // queryById gives null once the row is gone.
        assertNull(runBlocking { repository.queryById(id) })
    }

    @Test
    fun queryByTimeFindsTheSchedulesThatOverlapTheRange() = runBlocking {
        // Queried with 100..200, the first four rows overlap the range. "inside" lies within it,
        // "straddles the start" ends at 120, "straddles the end" starts at 190, and "covers" spans
        // all of it. "before" ends at 90 and "after" starts at 210, so both are left out. Rows
        // ending or starting exactly at 100 or 200 are not tried.
        repository.insert(bean("inside", 150L, 180L))
        repository.insert(bean("straddles the start", 50L, 120L))
        repository.insert(bean("straddles the end", 190L, 300L))
        repository.insert(bean("covers", 10L, 500L))
        repository.insert(bean("before", 10L, 90L))
        repository.insert(bean("after", 210L, 300L))

        val found = repository.queryByTime(100L, 200L).map { it.scheduleTitle }.toSet()

        assertEquals(setOf("inside", "straddles the start", "straddles the end", "covers"), found)
    }

    @Test
    fun deleteAllEmptiesTheTable() = runBlocking {
        repository.insert(bean("a", 1L, 2L))
        repository.insert(bean("b", 3L, 4L))

        // Called on the DAO, not the repository; the count is read back through the DAO as well.
        repository.database.ScheduleDao().deleteAll()

        assertEquals(0, repository.database.ScheduleDao().queryScheduleAll().size)
    }
}
