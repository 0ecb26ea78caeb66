/*
 * Implements ScheduleDao against the Room database passed to the constructor, converting
 * ScheduleDaoBean objects to and from rows of the schedule table. The constructor builds three
 * entity adapters and one shared statement once. Each write method (insert, delete by id, update,
 * delete all) runs one of them inside its own transaction. Each of the three reads binds a pooled
 * RoomSQLiteQuery, walks the cursor and copies its 23 columns into new beans. Every public method
 * is a Kotlin suspend function seen from Java: it takes a Continuation and passes a Callable to
 * CoroutinesRoom.execute, whose returned Object is either the result or the suspension marker.
 */
package com.wx.memo.athought.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * All queries and adapters here are tied to the one database given at construction. The adapters
 * compile their SQL the first time they are used and then reuse it across calls.
 */
public final class ScheduleDao_Impl implements ScheduleDao {
  /**
   * Database that every method runs against. Its beginTransaction, setTransactionSuccessful and
   * endTransaction calls bracket each write, so a statement that throws leaves nothing committed.
   */
  public final RoomDatabase __db;

  /**
   * Insert adapter whose SQL skips a conflicting row instead of failing; see createQuery below.
   */
  public final EntityInsertionAdapter<ScheduleDaoBean> __insertionAdapterOfScheduleDaoBean;

  /**
   * Delete adapter keyed only on id; every other field of the bean passed in is ignored.
   */
  public final EntityDeletionOrUpdateAdapter<ScheduleDaoBean> __deletionAdapterOfScheduleDaoBean;

  /**
   * Update adapter that rewrites all 23 columns of the row whose id equals the bean's id.
   */
  public final EntityDeletionOrUpdateAdapter<ScheduleDaoBean> __updateAdapterOfScheduleDaoBean;

  /**
   * Reusable statement that empties the table; it is acquired and released around each deleteAll
   * call.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ScheduleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Each adapter's bind fills the cached statement from one bean just before it executes, so the
    // bind indexes must follow the column order in createQuery.
    this.__insertionAdapterOfScheduleDaoBean = new EntityInsertionAdapter<ScheduleDaoBean>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes SQLite skip a row that would break a constraint, so inserting a bean
        // whose id already exists leaves the stored row unchanged. nullif(?, 0) sends an id of 0
        // as NULL. If id is the table's INTEGER PRIMARY KEY, SQLite then assigns a fresh key, so a
        // new bean with id 0 gets the next rowid. The 23 columns listed fix the bind indexes 1 to
        // 23 used below.
        return "INSERT OR IGNORE INTO `schedule` (`id`,`scheduleTitle`,`startDayTime`,`endDayTime`,`isAllDay`,`remindType`,`remindHourTime`,`remindMineTime`,`repeatContent`,`repeatType`,`priorityleve`,`priorityContent`,`projectName`,`iconLevel`,`iconColorLevel`,`childTasks`,`isWaitTransact`,`images`,`isPostpone`,`monthViewBackground`,`remark`,`isComplate`,`creatTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScheduleDaoBean value) {
        // Index 1 takes the raw id. The nullif in the SQL, not this code, turns 0 into NULL.
        stmt.bindLong(1, value.getId());
        // Each nullable field binds NULL when it is absent, so the column stores NULL rather than
        // 0 or an empty string. The same pattern repeats for every boxed or String field below.
        if (value.getScheduleTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getScheduleTitle());
        }
        if (value.getStartDayTime() == null) {
          stmt.bindNull(3);
        } else {
          // Times are bound as long and read back as Long, so a stored value round-trips unchanged
          // and a missing one stays null.
          stmt.bindLong(3, value.getStartDayTime());
        }
        if (value.getEndDayTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getEndDayTime());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0. The read methods treat any non-zero value as true.
        _tmp = value.isAllDay() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getRemindType() == null) {
          stmt.bindNull(6);
        } else {
          // remindType is an Integer widened to long by bindLong; the readers narrow it again with
          // getInt.
          stmt.bindLong(6, value.getRemindType());
        }
        if (value.getRemindHourTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRemindHourTime());
        }
        if (value.getRemindMineTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRemindMineTime());
        }
        if (value.getRepeatContent() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRepeatContent());
        }
        if (value.getRepeatType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getRepeatType());
        }
        if (value.getPriorityleve() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getPriorityleve());
        }
        if (value.getPriorityContent() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPriorityContent());
        }
        if (value.getProjectName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getProjectName());
        }
        if (value.getIconLevel() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getIconLevel());
        }
        if (value.getIconColorLevel() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getIconColorLevel());
        }
        if (value.getChildTasks() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getChildTasks());
        }
        final int _tmp_1;
        _tmp_1 = value.isWaitTransact() ? 1 : 0;
        // Same 1/0 encoding as isAllDay. A boolean field can never be bound as NULL.
        stmt.bindLong(17, _tmp_1);
        if (value.getImages() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getImages());
        }
        final int _tmp_2;
        _tmp_2 = value.isPostpone() ? 1 : 0;
        stmt.bindLong(19, _tmp_2);
        if (value.getMonthViewBackground() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getMonthViewBackground());
        }
        if (value.getRemark() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getRemark());
        }
        final int _tmp_3;
        _tmp_3 = value.isComplate() ? 1 : 0;
        stmt.bindLong(22, _tmp_3);
        // creatTime comes last, at index 23. Adding a column means extending the SQL list and this
        // bind sequence in the same order.
        if (value.getCreatTime() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getCreatTime());
        }
      }
    };
    // handle() binds the id and runs the DELETE. A bean whose id matches no row deletes nothing
    // and raises no error.
    this.__deletionAdapterOfScheduleDaoBean = new EntityDeletionOrUpdateAdapter<ScheduleDaoBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `schedule` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScheduleDaoBean value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfScheduleDaoBean = new EntityDeletionOrUpdateAdapter<ScheduleDaoBean>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw, which leaves the surrounding transaction
        // unmarked so endTransaction rolls it back. The id is written back to itself: indexes 1
        // and 24 both take the bean's id. A bean whose id matches no row updates nothing.
        return "UPDATE OR ABORT `schedule` SET `id` = ?,`scheduleTitle` = ?,`startDayTime` = ?,`endDayTime` = ?,`isAllDay` = ?,`remindType` = ?,`remindHourTime` = ?,`remindMineTime` = ?,`repeatContent` = ?,`repeatType` = ?,`priorityleve` = ?,`priorityContent` = ?,`projectName` = ?,`iconLevel` = ?,`iconColorLevel` = ?,`childTasks` = ?,`isWaitTransact` = ?,`images` = ?,`isPostpone` = ?,`monthViewBackground` = ?,`remark` = ?,`isComplate` = ?,`creatTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScheduleDaoBean value) {
        // Indexes 1 to 23 mirror the insert binding exactly; only index 24, the WHERE key, is
        // extra.
        stmt.bindLong(1, value.getId());
        if (value.getScheduleTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getScheduleTitle());
        }
        if (value.getStartDayTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getStartDayTime());
        }
        if (value.getEndDayTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getEndDayTime());
        }
        final int _tmp;
        _tmp = value.isAllDay() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getRemindType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getRemindType());
        }
        if (value.getRemindHourTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRemindHourTime());
        }
        if (value.getRemindMineTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRemindMineTime());
        }
        if (value.getRepeatContent() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRepeatContent());
        }
        if (value.getRepeatType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getRepeatType());
        }
        if (value.getPriorityleve() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getPriorityleve());
        }
        if (value.getPriorityContent() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPriorityContent());
        }
        if (value.getProjectName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getProjectName());
        }
        if (value.getIconLevel() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getIconLevel());
        }
        if (value.getIconColorLevel() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getIconColorLevel());
        }
        if (value.getChildTasks() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getChildTasks());
        }
        final int _tmp_1;
        _tmp_1 = value.isWaitTransact() ? 1 : 0;
        stmt.bindLong(17, _tmp_1);
        if (value.getImages() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getImages());
        }
        final int _tmp_2;
        _tmp_2 = value.isPostpone() ? 1 : 0;
        stmt.bindLong(19, _tmp_2);
        if (value.getMonthViewBackground() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getMonthViewBackground());
        }
        if (value.getRemark() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getRemark());
        }
        final int _tmp_3;
        _tmp_3 = value.isComplate() ? 1 : 0;
        stmt.bindLong(22, _tmp_3);
        if (value.getCreatTime() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getCreatTime());
        }
        // Same value as index 1, so SET id leaves the key as it was and the WHERE picks the row to
        // rewrite.
        stmt.bindLong(24, value.getId());
      }
    };
    // Holds one compiled DELETE for the whole table. acquire() hands out the cached statement and
    // release() returns it for reuse.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of schedule is removed.
        final String _query = "DELETE  FROM schedule";
        return _query;
      }
    };
  }

  /**
   * Inserts one bean in its own transaction and resolves to the new row id. Because of OR IGNORE,
   * a bean that collides with an existing row is skipped and the result is -1 rather than an
   * exception.
   */
  @Override
  public Object insertSchedule(final ScheduleDaoBean scheduleDaoBean,
      final Continuation<? super Long> continuation) {
    // The true flag makes Room run the Callable on its transaction executor, off the caller's
    // thread. The Object returned is the Long result or the coroutine suspension marker.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // Begin and end pair on the same executor thread inside call(), which Room transactions
        // need because they are bound to a thread.
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfScheduleDaoBean.insertAndReturnId(scheduleDaoBean);
          // Marking success before endTransaction is what commits. If insertAndReturnId throws,
          // this line is skipped and the finally block rolls back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Removes the row whose id equals the bean's id. The bean's other fields play no part, so an
   * outdated copy still deletes the matching row.
   */
  @Override
  public Object deleteSchedule(final ScheduleDaoBean scheduleDaoBean,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle() returns the number of affected rows, which is dropped here; the call resolves
          // to Unit whether or not a row existed.
          __deletionAdapterOfScheduleDaoBean.handle(scheduleDaoBean);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Empties the table in one transaction and resolves to Unit. An already empty table is not an
   * error.
   */
  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction starts and released only after it ends,
        // in the finally block, so it goes back even when the DELETE throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Overwrites every column of the row matching photoDaoBean's id with the bean's values, nulls
   * included, so fields left unset on the bean clear the stored ones. When no row matches, nothing
   * changes and no error is raised.
   */
  @Override
  public Object updateSchedule(final ScheduleDaoBean photoDaoBean,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // A constraint failure under OR ABORT throws here and skips setTransactionSuccessful, so
          // the finally block rolls back.
          __updateAdapterOfScheduleDaoBean.handle(photoDaoBean);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Returns the schedules whose span meets the range from startDayTime to endDayTime, as defined
   * by the SQL below. The nine placeholders reuse the two arguments in the order start, end,
   * start, end, start, end, end, start, end.
   */
  @Override
  public Object queryScheduleByTime(final long startDayTime, final long endDayTime,
      final Continuation<? super List<ScheduleDaoBean>> continuation) {
    // A row matches in two cases. It starts at or before startDayTime and ends inside the range or
    // at or after endDayTime. Or it starts inside the range and ends inside it or at or after
    // endDayTime. With start 100 and end 200, a row 50..150 matches the first case and rows
    // 150..180 and 150..300 match the second. A row 50..80 ends before 100 and a row 250..300
    // starts after 200, so neither is returned. A NULL start or end fails every comparison, so
    // such rows never appear.
    final String _sql = "SELECT * FROM schedule WHERE (startDayTime <= ?  and ((endDayTime <= ? and endDayTime>=?) or endDayTime >= ?)) or (startDayTime >= ? and startDayTime<=? and ((endDayTime <= ? and endDayTime>=?) or endDayTime >= ?))";
    // Takes a pooled statement sized for nine arguments. It returns to the pool in the finally
    // block after the cursor is read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 9);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startDayTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endDayTime);
    _argIndex = 3;
    _statement.bindLong(_argIndex, startDayTime);
    _argIndex = 4;
    _statement.bindLong(_argIndex, endDayTime);
    _argIndex = 5;
    _statement.bindLong(_argIndex, startDayTime);
    _argIndex = 6;
    _statement.bindLong(_argIndex, endDayTime);
    _argIndex = 7;
    // Positions 7 and 8 reverse the order of 2 and 3, because the second case tests endDayTime <=
    // end before endDayTime >= start. Binding these two the other way round would change which
    // rows match.
    _statement.bindLong(_argIndex, endDayTime);
    _argIndex = 8;
    _statement.bindLong(_argIndex, startDayTime);
    _argIndex = 9;
    _statement.bindLong(_argIndex, endDayTime);
    // false means a plain read, run on Room's query executor without a transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<List<ScheduleDaoBean>>() {
      @Override
      public List<ScheduleDaoBean> call() throws Exception {
        // The false and null arguments ask for no cursor copy and no cancellation signal, so the
        // cursor is read directly on the executor thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query, not once per row. A column
          // missing from the table makes getColumnIndexOrThrow throw here, before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfScheduleTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleTitle");
          final int _cursorIndexOfStartDayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDayTime");
          final int _cursorIndexOfEndDayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDayTime");
          final int _cursorIndexOfIsAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllDay");
          final int _cursorIndexOfRemindType = CursorUtil.getColumnIndexOrThrow(_cursor, "remindType");
          final int _cursorIndexOfRemindHourTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remindHourTime");
          final int _cursorIndexOfRemindMineTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remindMineTime");
          final int _cursorIndexOfRepeatContent = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatContent");
          final int _cursorIndexOfRepeatType = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatType");
          final int _cursorIndexOfPriorityleve = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityleve");
          final int _cursorIndexOfPriorityContent = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityContent");
          final int _cursorIndexOfProjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "projectName");
          final int _cursorIndexOfIconLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "iconLevel");
          final int _cursorIndexOfIconColorLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "iconColorLevel");
          final int _cursorIndexOfChildTasks = CursorUtil.getColumnIndexOrThrow(_cursor, "childTasks");
          final int _cursorIndexOfIsWaitTransact = CursorUtil.getColumnIndexOrThrow(_cursor, "isWaitTransact");
          final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
          final int _cursorIndexOfIsPostpone = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostpone");
          final int _cursorIndexOfMonthViewBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "monthViewBackground");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfIsComplate = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplate");
          final int _cursorIndexOfCreatTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creatTime");
          // Pre-sized to the row count. A query with no rows yields an empty list, never null.
          final List<ScheduleDaoBean> _result = new ArrayList<ScheduleDaoBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScheduleDaoBean _item;
            _item = new ScheduleDaoBean();
            // id is read with getInt, matching the int parameter of queryScheduleById.
            _item.setId((_cursor.getInt(_cursorIndexOfId)));
            // getString already returns null for a NULL column, so String fields need no isNull
            // check.
            _item.setScheduleTitle((_cursor.getString(_cursorIndexOfScheduleTitle)));
            final Long _tmpStartDayTime;
            // Boxed numeric fields check isNull first, because getLong and getInt give 0 for NULL
            // and would turn a missing time into 0.
            if (_cursor.isNull(_cursorIndexOfStartDayTime)) {
              _tmpStartDayTime = null;
            } else {
              _tmpStartDayTime = _cursor.getLong(_cursorIndexOfStartDayTime);
            }
            _item.setStartDayTime(_tmpStartDayTime);
            final Long _tmpEndDayTime;
            if (_cursor.isNull(_cursorIndexOfEndDayTime)) {
              _tmpEndDayTime = null;
            } else {
              _tmpEndDayTime = _cursor.getLong(_cursorIndexOfEndDayTime);
            }
            _item.setEndDayTime(_tmpEndDayTime);
            final boolean _tmpIsAllDay;
            // Any non-zero value reads as true, so the 1 written by the binders comes back as
            // true. A NULL here reads as 0 and so as false.
            _tmpIsAllDay = _cursor.getInt(_cursorIndexOfIsAllDay) != 0;
            _item.setAllDay(_tmpIsAllDay);
            final Integer _tmpRemindType;
            if (_cursor.isNull(_cursorIndexOfRemindType)) {
              _tmpRemindType = null;
            } else {
              _tmpRemindType = _cursor.getInt(_cursorIndexOfRemindType);
            }
            _item.setRemindType(_tmpRemindType);
            _item.setRemindHourTime((_cursor.getString(_cursorIndexOfRemindHourTime)));
            _item.setRemindMineTime((_cursor.getString(_cursorIndexOfRemindMineTime)));
            _item.setRepeatContent((_cursor.getString(_cursorIndexOfRepeatContent)));
            final Integer _tmpRepeatType;
            if (_cursor.isNull(_cursorIndexOfRepeatType)) {
              _tmpRepeatType = null;
            } else {
              _tmpRepeatType = _cursor.getInt(_cursorIndexOfRepeatType);
            }
            _item.setRepeatType(_tmpRepeatType);
            final Integer _tmpPriorityleve;
            if (_cursor.isNull(_cursorIndexOfPriorityleve)) {
              _tmpPriorityleve = null;
            } else {
              _tmpPriorityleve = _cursor.getInt(_cursorIndexOfPriorityleve);
            }
            _item.setPriorityleve(_tmpPriorityleve);
            _item.setPriorityContent((_cursor.getString(_cursorIndexOfPriorityContent)));
            _item.setProjectName((_cursor.getString(_cursorIndexOfProjectName)));
            final Integer _tmpIconLevel;
            if (_cursor.isNull(_cursorIndexOfIconLevel)) {
              _tmpIconLevel = null;
            } else {
              _tmpIconLevel = _cursor.getInt(_cursorIndexOfIconLevel);
            }
            _item.setIconLevel(_tmpIconLevel);
            final Integer _tmpIconColorLevel;
            if (_cursor.isNull(_cursorIndexOfIconColorLevel)) {
              _tmpIconColorLevel = null;
            } else {
              _tmpIconColorLevel = _cursor.getInt(_cursorIndexOfIconColorLevel);
            }
            _item.setIconColorLevel(_tmpIconColorLevel);
            _item.setChildTasks((_cursor.getString(_cursorIndexOfChildTasks)));
            final boolean _tmpIsWaitTransact;
            _tmpIsWaitTransact = _cursor.getInt(_cursorIndexOfIsWaitTransact) != 0;
            _item.setWaitTransact(_tmpIsWaitTransact);
            _item.setImages((_cursor.getString(_cursorIndexOfImages)));
            final boolean _tmpIsPostpone;
            _tmpIsPostpone = _cursor.getInt(_cursorIndexOfIsPostpone) != 0;
            _item.setPostpone(_tmpIsPostpone);
            _item.setMonthViewBackground((_cursor.getString(_cursorIndexOfMonthViewBackground)));
            _item.setRemark((_cursor.getString(_cursorIndexOfRemark)));
            final boolean _tmpIsComplate;
            _tmpIsComplate = _cursor.getInt(_cursorIndexOfIsComplate) != 0;
            _item.setComplate(_tmpIsComplate);
            final Long _tmpCreatTime;
            if (_cursor.isNull(_cursorIndexOfCreatTime)) {
              _tmpCreatTime = null;
            } else {
              _tmpCreatTime = _cursor.getLong(_cursorIndexOfCreatTime);
            }
            _item.setCreatTime(_tmpCreatTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the statement released even if a column lookup or setter
          // throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Loads every row with no ORDER BY, so the list order is whatever SQLite returns. An empty table
   * gives an empty list.
   */
  @Override
  public Object queryScheduleAll(final Continuation<? super List<ScheduleDaoBean>> continuation) {
    final String _sql = "SELECT * FROM schedule";
    // With zero arguments nothing is bound. The pooled statement is still acquired so that
    // release() can return it after the read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<ScheduleDaoBean>>() {
      @Override
      public List<ScheduleDaoBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfScheduleTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleTitle");
          final int _cursorIndexOfStartDayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDayTime");
          final int _cursorIndexOfEndDayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDayTime");
          final int _cursorIndexOfIsAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllDay");
          final int _cursorIndexOfRemindType = CursorUtil.getColumnIndexOrThrow(_cursor, "remindType");
          final int _cursorIndexOfRemindHourTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remindHourTime");
          final int _cursorIndexOfRemindMineTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remindMineTime");
          final int _cursorIndexOfRepeatContent = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatContent");
          final int _cursorIndexOfRepeatType = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatType");
          final int _cursorIndexOfPriorityleve = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityleve");
          final int _cursorIndexOfPriorityContent = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityContent");
          final int _cursorIndexOfProjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "projectName");
          final int _cursorIndexOfIconLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "iconLevel");
          final int _cursorIndexOfIconColorLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "iconColorLevel");
          final int _cursorIndexOfChildTasks = CursorUtil.getColumnIndexOrThrow(_cursor, "childTasks");
          final int _cursorIndexOfIsWaitTransact = CursorUtil.getColumnIndexOrThrow(_cursor, "isWaitTransact");
          final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
          final int _cursorIndexOfIsPostpone = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostpone");
          final int _cursorIndexOfMonthViewBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "monthViewBackground");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfIsComplate = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplate");
          final int _cursorIndexOfCreatTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creatTime");
          // Row mapping matches queryScheduleByTime field for field. Change both readers together
          // with the insert and update binders when the columns change.
          final List<ScheduleDaoBean> _result = new ArrayList<ScheduleDaoBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScheduleDaoBean _item;
            _item = new ScheduleDaoBean();
            _item.setId((_cursor.getInt(_cursorIndexOfId)));
            _item.setScheduleTitle((_cursor.getString(_cursorIndexOfScheduleTitle)));
            final Long _tmpStartDayTime;
            if (_cursor.isNull(_cursorIndexOfStartDayTime)) {
              _tmpStartDayTime = null;
            } else {
              _tmpStartDayTime = _cursor.getLong(_cursorIndexOfStartDayTime);
            }
            _item.setStartDayTime(_tmpStartDayTime);
            final Long _tmpEndDayTime;
            if (_cursor.isNull(_cursorIndexOfEndDayTime)) {
              _tmpEndDayTime = null;
            } else {
              _tmpEndDayTime = _cursor.getLong(_cursorIndexOfEndDayTime);
            }
            _item.setEndDayTime(_tmpEndDayTime);
            final boolean _tmpIsAllDay;
            _tmpIsAllDay = _cursor.getInt(_cursorIndexOfIsAllDay) != 0;
            _item.setAllDay(_tmpIsAllDay);
            final Integer _tmpRemindType;
            if (_cursor.isNull(_cursorIndexOfRemindType)) {
              _tmpRemindType = null;
            } else {
              _tmpRemindType = _cursor.getInt(_cursorIndexOfRemindType);
            }
            _item.setRemindType(_tmpRemindType);
            _item.setRemindHourTime((_cursor.getString(_cursorIndexOfRemindHourTime)));
            _item.setRemindMineTime((_cursor.getString(_cursorIndexOfRemindMineTime)));
            _item.setRepeatContent((_cursor.getString(_cursorIndexOfRepeatContent)));
            final Integer _tmpRepeatType;
            if (_cursor.isNull(_cursorIndexOfRepeatType)) {
              _tmpRepeatType = null;
            } else {
              _tmpRepeatType = _cursor.getInt(_cursorIndexOfRepeatType);
            }
            _item.setRepeatType(_tmpRepeatType);
            final Integer _tmpPriorityleve;
            if (_cursor.isNull(_cursorIndexOfPriorityleve)) {
              _tmpPriorityleve = null;
            } else {
              _tmpPriorityleve = _cursor.getInt(_cursorIndexOfPriorityleve);
            }
            _item.setPriorityleve(_tmpPriorityleve);
            _item.setPriorityContent((_cursor.getString(_cursorIndexOfPriorityContent)));
            _item.setProjectName((_cursor.getString(_cursorIndexOfProjectName)));
            final Integer _tmpIconLevel;
            if (_cursor.isNull(_cursorIndexOfIconLevel)) {
              _tmpIconLevel = null;
            } else {
              _tmpIconLevel = _cursor.getInt(_cursorIndexOfIconLevel);
            }
            _item.setIconLevel(_tmpIconLevel);
            final Integer _tmpIconColorLevel;
            if (_cursor.isNull(_cursorIndexOfIconColorLevel)) {
              _tmpIconColorLevel = null;
            } else {
              _tmpIconColorLevel = _cursor.getInt(_cursorIndexOfIconColorLevel);
            }
            _item.setIconColorLevel(_tmpIconColorLevel);
            _item.setChildTasks((_cursor.getString(_cursorIndexOfChildTasks)));
            final boolean _tmpIsWaitTransact;
            _tmpIsWaitTransact = _cursor.getInt(_cursorIndexOfIsWaitTransact) != 0;
            _item.setWaitTransact(_tmpIsWaitTransact);
            _item.setImages((_cursor.getString(_cursorIndexOfImages)));
            final boolean _tmpIsPostpone;
            _tmpIsPostpone = _cursor.getInt(_cursorIndexOfIsPostpone) != 0;
            _item.setPostpone(_tmpIsPostpone);
            _item.setMonthViewBackground((_cursor.getString(_cursorIndexOfMonthViewBackground)));
            _item.setRemark((_cursor.getString(_cursorIndexOfRemark)));
            final boolean _tmpIsComplate;
            _tmpIsComplate = _cursor.getInt(_cursorIndexOfIsComplate) != 0;
            _item.setComplate(_tmpIsComplate);
            final Long _tmpCreatTime;
            if (_cursor.isNull(_cursorIndexOfCreatTime)) {
              _tmpCreatTime = null;
            } else {
              _tmpCreatTime = _cursor.getLong(_cursorIndexOfCreatTime);
            }
            _item.setCreatTime(_tmpCreatTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Resolves to the bean with this id, or to null when no row has it.
   */
  @Override
  public Object queryScheduleById(final int id,
      final Continuation<? super ScheduleDaoBean> continuation) {
    final String _sql = "SELECT * FROM schedule WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is widened to long for binding.
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.execute(__db, false, new Callable<ScheduleDaoBean>() {
      @Override
      public ScheduleDaoBean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfScheduleTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleTitle");
          final int _cursorIndexOfStartDayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startDayTime");
          final int _cursorIndexOfEndDayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDayTime");
          final int _cursorIndexOfIsAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllDay");
          final int _cursorIndexOfRemindType = CursorUtil.getColumnIndexOrThrow(_cursor, "remindType");
          final int _cursorIndexOfRemindHourTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remindHourTime");
          final int _cursorIndexOfRemindMineTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remindMineTime");
          final int _cursorIndexOfRepeatContent = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatContent");
          final int _cursorIndexOfRepeatType = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatType");
          final int _cursorIndexOfPriorityleve = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityleve");
          final int _cursorIndexOfPriorityContent = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityContent");
          final int _cursorIndexOfProjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "projectName");
          final int _cursorIndexOfIconLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "iconLevel");
          final int _cursorIndexOfIconColorLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "iconColorLevel");
          final int _cursorIndexOfChildTasks = CursorUtil.getColumnIndexOrThrow(_cursor, "childTasks");
          final int _cursorIndexOfIsWaitTransact = CursorUtil.getColumnIndexOrThrow(_cursor, "isWaitTransact");
          final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
          final int _cursorIndexOfIsPostpone = CursorUtil.getColumnIndexOrThrow(_cursor, "isPostpone");
          final int _cursorIndexOfMonthViewBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "monthViewBackground");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfIsComplate = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplate");
          final int _cursorIndexOfCreatTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creatTime");
          final ScheduleDaoBean _result;
          // Only the first row is read, and any further matches are ignored. An empty cursor skips
          // this branch.
          if(_cursor.moveToFirst()) {
            _result = new ScheduleDaoBean();
            _result.setId((_cursor.getInt(_cursorIndexOfId)));
            _result.setScheduleTitle((_cursor.getString(_cursorIndexOfScheduleTitle)));
            final Long _tmpStartDayTime;
            if (_cursor.isNull(_cursorIndexOfStartDayTime)) {
              _tmpStartDayTime = null;
            } else {
              _tmpStartDayTime = _cursor.getLong(_cursorIndexOfStartDayTime);
            }
            _result.setStartDayTime(_tmpStartDayTime);
            final Long _tmpEndDayTime;
            if (_cursor.isNull(_cursorIndexOfEndDayTime)) {
              _tmpEndDayTime = null;
            } else {
              _tmpEndDayTime = _cursor.getLong(_cursorIndexOfEndDayTime);
            }
            _result.setEndDayTime(_tmpEndDayTime);
            final boolean _tmpIsAllDay;
            _tmpIsAllDay = _cursor.getInt(_cursorIndexOfIsAllDay) != 0;
            _result.setAllDay(_tmpIsAllDay);
            final Integer _tmpRemindType;
            if (_cursor.isNull(_cursorIndexOfRemindType)) {
              _tmpRemindType = null;
            } else {
              _tmpRemindType = _cursor.getInt(_cursorIndexOfRemindType);
            }
            _result.setRemindType(_tmpRemindType);
            _result.setRemindHourTime((_cursor.getString(_cursorIndexOfRemindHourTime)));
            _result.setRemindMineTime((_cursor.getString(_cursorIndexOfRemindMineTime)));
            _result.setRepeatContent((_cursor.getString(_cursorIndexOfRepeatContent)));
            final Integer _tmpRepeatType;
            if (_cursor.isNull(_cursorIndexOfRepeatType)) {
              _tmpRepeatType = null;
            } else {
              _tmpRepeatType = _cursor.getInt(_cursorIndexOfRepeatType);
            }
            _result.setRepeatType(_tmpRepeatType);
            final Integer _tmpPriorityleve;
            if (_cursor.isNull(_cursorIndexOfPriorityleve)) {
              _tmpPriorityleve = null;
            } else {
              _tmpPriorityleve = _cursor.getInt(_cursorIndexOfPriorityleve);
            }
            _result.setPriorityleve(_tmpPriorityleve);
            _result.setPriorityContent((_cursor.getString(_cursorIndexOfPriorityContent)));
            _result.setProjectName((_cursor.getString(_cursorIndexOfProjectName)));
            final Integer _tmpIconLevel;
            if (_cursor.isNull(_cursorIndexOfIconLevel)) {
              _tmpIconLevel = null;
            } else {
              _tmpIconLevel = _cursor.getInt(_cursorIndexOfIconLevel);
            }
            _result.setIconLevel(_tmpIconLevel);
            final Integer _tmpIconColorLevel;
            if (_cursor.isNull(_cursorIndexOfIconColorLevel)) {
              _tmpIconColorLevel = null;
            } else {
              _tmpIconColorLevel = _cursor.getInt(_cursorIndexOfIconColorLevel);
            }
            _result.setIconColorLevel(_tmpIconColorLevel);
            _result.setChildTasks((_cursor.getString(_cursorIndexOfChildTasks)));
            final boolean _tmpIsWaitTransact;
            _tmpIsWaitTransact = _cursor.getInt(_cursorIndexOfIsWaitTransact) != 0;
            _result.setWaitTransact(_tmpIsWaitTransact);
            _result.setImages((_cursor.getString(_cursorIndexOfImages)));
            final boolean _tmpIsPostpone;
            _tmpIsPostpone = _cursor.getInt(_cursorIndexOfIsPostpone) != 0;
            _result.setPostpone(_tmpIsPostpone);
            _result.setMonthViewBackground((_cursor.getString(_cursorIndexOfMonthViewBackground)));
            _result.setRemark((_cursor.getString(_cursorIndexOfRemark)));
            final boolean _tmpIsComplate;
            _tmpIsComplate = _cursor.getInt(_cursorIndexOfIsComplate) != 0;
            _result.setComplate(_tmpIsComplate);
            final Long _tmpCreatTime;
            if (_cursor.isNull(_cursorIndexOfCreatTime)) {
              _tmpCreatTime = null;
            } else {
              _tmpCreatTime = _cursor.getLong(_cursorIndexOfCreatTime);
            }
            _result.setCreatTime(_tmpCreatTime);
          } else {
            // Null, not an exception, signals a missing id, so callers must check the result
            // before using it.
            _result = null;
          }
          return _result;
        } finally {
          // Closing and releasing happen on both the found and the not-found paths.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
