/*
 * Builds a single Room database holding the schedule table and returns that same instance on every
 * request, creating it lazily from the application context.
 */
package com.wx.memo.athought.dao

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

import com.wx.memo.athought.app.AthoughtApplication

/**
 * 功能: 用于ROOM 的database
 */
@Database(
        entities = [ScheduleDaoBean::class],
        version = 3
)
abstract class AppDatabase : RoomDatabase() {


    abstract fun ScheduleDao(): ScheduleDao


    companion object {

        private var instance: AppDatabase? = null

        /**
         * Synchronized, so two threads cannot each build a database at once; the first call
         * creates it and later calls reuse it.
         */
        @Synchronized
        fun getInstance(): AppDatabase {
            if (instance == null) {
                // With no migration defined, a version change drops and recreates the tables,
                // losing stored schedules.
                instance = Room.databaseBuilder(
                        AthoughtApplication.CONTEXT,
                        AppDatabase::class.java,
                        "_APP_DATABASE"
                )
                        .addCallback(object : Callback() {
                            override fun onCreate(db: SupportSQLiteDatabase) {
                                super.onCreate(db)
                            }
                        })
                        .fallbackToDestructiveMigration()
                        .build()
            }
            return instance!!
        }
    }
}
