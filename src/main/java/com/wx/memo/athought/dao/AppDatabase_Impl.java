/*
 * Creates and checks the SQLite schema Room needs for the schedule table and hands out the one DAO
 * instance. When the file is new, createAllTables builds schedule and Room's master table holding
 * the schema hash; on each open, onValidateSchema compares the table as found with the expected
 * columns and fails the open on any difference. onOpen keeps the database handle and starts the
 * invalidation tracker, which watches schedule so that observers of the DAO's queries can refresh
 * after writes. clearAllTables and ScheduleDao() both work on the database this helper opens.
 */
package com.wx.memo.athought.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room implementation of AppDatabase, found by Room.databaseBuilder under this name. It creates and
 * checks the one table, schedule, whose columns are the fields of ScheduleDaoBean, at version 3.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile so the unlocked first check in ScheduleDao() sees a fully built DAO published by
   * another thread.
   */
  private volatile ScheduleDao _scheduleDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 3 is the schema version Room compares with the file's own to choose between creating,
    // migrating or dropping and recreating the tables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The NOT NULL columns here must match the true not-null flags in onValidateSchema, or a
        // table created here would fail its own check on the next open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `schedule` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isComplate` INTEGER NOT NULL, `isPostpone` INTEGER NOT NULL, `isWaitTransact` INTEGER NOT NULL, `scheduleTitle` TEXT, `startDayTime` INTEGER, `endDayTime` INTEGER, `isAllDay` INTEGER NOT NULL, `remindType` INTEGER, `remindHourTime` TEXT, `remindMineTime` TEXT, `repeatContent` TEXT, `repeatType` INTEGER, `priorityleve` INTEGER, `priorityContent` TEXT, `projectName` TEXT, `iconLevel` INTEGER, `iconColorLevel` INTEGER, `childTasks` TEXT, `images` TEXT, `monthViewBackground` TEXT, `remark` TEXT, `creatTime` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 keeps a single row that INSERT OR REPLACE overwrites; Room compares the
        // stored hash with the expected one on open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b6f0c8a1d2e34f5a9c7d1e2f3a4b5c6d')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the app's table is dropped, then each registered callback is told of the
        // destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `schedule`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs once the tables exist in a new file, forwarding to callbacks added on the builder.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Kept as the live database before the tracker is set up on it and before user callbacks
        // run.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Room's standard step before any migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected table, one entry per column: name, type affinity, not-null flag, primary-key
        // position (1 for id, 0 for all others) and no default value.
        final HashMap<String, TableInfo.Column> _columnsSchedule = new HashMap<String, TableInfo.Column>(23);
        _columnsSchedule.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchedule.put("isComplate", new TableInfo.Column("isComplate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchedule.put("isPostpone", new TableInfo.Column("isPostpone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchedule.put("isWaitTransact", new TableInfo.Column("isWaitTransact", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchedule.put("scheduleTitle", new TableInfo.Column("scheduleTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchedule.put("startDayTime", new TableInfo.Column("startDayTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchedule.put("endDayTime", new TableInfo.Column("endDayTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchedule.put("isAllDay", new TableInfo.Column("isAllDay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchedule.put("remindType", new TableInfo.Column("remindType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchedule.put("remindHourTime", new TableInfo.Column("remindHourTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchedule.put("remindMineTime", new TableInfo.Column("remindMineTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchedule.put("repeatContent", new TableInfo.Column("repeatContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchedule.put("repeatType", new TableInfo.Column("repeatType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchedule.put("priorityleve", new TableInfo.Column("priorityleve", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchedule.put("priorityContent", new TableInfo.Column("priorityContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchedule.put("projectName", new TableInfo.Column("projectName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchedule.put("iconLevel", new TableInfo.Column("iconLevel", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchedule.put("iconColorLevel", new TableInfo.Column("iconColorLevel", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchedule.put("childTasks", new TableInfo.Column("childTasks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchedule.put("images", new TableInfo.Column("images", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchedule.put("monthViewBackground", new TableInfo.Column("monthViewBackground", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchedule.put("remark", new TableInfo.Column("remark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchedule.put("creatTime", new TableInfo.Column("creatTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets: the table is expected to carry no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSchedule = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSchedule = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSchedule = new TableInfo("schedule", _columnsSchedule, _foreignKeysSchedule, _indicesSchedule);
        // Reads the table as it exists in the opened file.
        final TableInfo _existingSchedule = TableInfo.read(_db, "schedule");
        if (! _infoSchedule.equals(_existingSchedule)) {
          // A false result makes Room fail the open with this message, showing the expected and
          // found schemas side by side.
          return new RoomOpenHelper.ValidationResult(false, "schedule(com.wx.memo.athought.dao.ScheduleDaoBean).\n"
                  + " Expected:\n" + _infoSchedule + "\n"
                  + " Found:\n" + _existingSchedule);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b6f0c8a1d2e34f5a9c7d1e2f3a4b5c6d", "5f1d3c2b4a6e8d7c9b0a1f2e3d4c5b6a");
    // The platform helper is built from the configured name and factory; the callback above runs
    // when that helper opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views, so the tracker follows schedule alone.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "schedule");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the DELETE and VACUUM below can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction; finally always ends it, committing only if
      // setTransactionSuccessful was reached.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `schedule`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint writes logged pages back into the main file; VACUUM cannot run
      // inside a transaction, hence the check for when this call is nested in an outer one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ScheduleDao ScheduleDao() {
    // Double-checked lazy creation: a lock-free fast path, then a second check under this
    // instance's lock so only one ScheduleDao_Impl is made.
    if (_scheduleDao != null) {
      return _scheduleDao;
    } else {
      synchronized(this) {
        if(_scheduleDao == null) {
          _scheduleDao = new ScheduleDao_Impl(this);
        }
        return _scheduleDao;
      }
    }
  }
}
