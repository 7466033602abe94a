/*
 * Implements the CoffeeMachineDao data-access methods over a Room database, reading and writing
 * the CoffeeMachine table and, in one method, the UserCoffeeMachine table. The constructor builds
 * one insertion adapter, one update adapter and six reusable statements, all tied to the same
 * RoomDatabase. Write methods borrow a statement, bind arguments by position, run it inside a
 * transaction and hand it back in a finally block. Read methods take a pooled RoomSQLiteQuery,
 * read the cursor into strings, counts or DBCoffeeMachine objects, and then release both the
 * cursor and the query. Dates cross the database boundary as longs through one shared
 * CustomConverters instance.
 */
package ch.zenrizo.joe.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import ch.zenrizo.joe.room.CustomConverters;
import ch.zenrizo.joe.room.DBCoffeeMachine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CoffeeMachineDao_Impl extends CoffeeMachineDao {
  // Database that every adapter, statement and query in this class runs against; its begin,
  // mark-successful and end transaction calls wrap each write.
  private final RoomDatabase __db;

  // Writes a full DBCoffeeMachine row; the constructor holds its SQL and the column order its
  // binder must follow.
  private final EntityInsertionAdapter<DBCoffeeMachine> __insertionAdapterOfDBCoffeeMachine;

  private final EntityDeletionOrUpdateAdapter<DBCoffeeMachine> __updateAdapterOfDBCoffeeMachine;

  // One converter instance shared by the adapters and the read methods, so lastAccess and
  // lastReadout are written with fromDate and read back with toDate the same way everywhere.
  private final CustomConverters __customConverters = new CustomConverters();

  // Each SharedSQLiteStatement below holds one compiled statement that callers borrow with acquire
  // and must return with release. The write methods release in finally, so a failed update still
  // frees it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateDate;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLastReadout;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDBCustomName;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUserCustomName;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRemovedManually;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCoffeeMachine;

  public CoffeeMachineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binding index i fills the i-th ? in the column list, so positions 1 to 6 must keep the order
    // machineId, articleNumber, lastAccess, lastReadout, removedManually, customName.
    this.__insertionAdapterOfDBCoffeeMachine = new EntityInsertionAdapter<DBCoffeeMachine>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes on a unique constraint is deleted and the new one
        // written in its place, rather than the insert failing.
        return "INSERT OR REPLACE INTO `CoffeeMachine` (`machineId`,`articleNumber`,`lastAccess`,`lastReadout`,`removedManually`,`customName`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBCoffeeMachine value) {
        // Nullable strings take the bindNull branch, so a null id or name is stored as SQL NULL.
        if (value.getMachineId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMachineId());
        }
        // Primitive fields need no null check; articleNumber and removedManually go in as
        // integers.
        stmt.bindLong(2, value.getArticleNumber());
        // Both dates go through the converter as longs; the read methods turn them back into Date
        // objects with toDate.
        stmt.bindLong(3, __customConverters.fromDate(value.getLastAccess()));
        stmt.bindLong(4, __customConverters.fromDate(value.getLastReadout()));
        stmt.bindLong(5, value.getRemovedManually());
        if (value.getCustomName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCustomName());
        }
      }
    };
    this.__updateAdapterOfDBCoffeeMachine = new EntityDeletionOrUpdateAdapter<DBCoffeeMachine>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT stops this statement on a constraint violation and throws.
        // setTransactionSuccessful in updateCoffeeMachine is then skipped, and the update is
        // rolled back.
        return "UPDATE OR ABORT `CoffeeMachine` SET `machineId` = ?,`articleNumber` = ?,`lastAccess` = ?,`lastReadout` = ?,`removedManually` = ?,`customName` = ? WHERE `machineId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBCoffeeMachine value) {
        if (value.getMachineId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMachineId());
        }
        stmt.bindLong(2, value.getArticleNumber());
        stmt.bindLong(3, __customConverters.fromDate(value.getLastAccess()));
        stmt.bindLong(4, __customConverters.fromDate(value.getLastReadout()));
        stmt.bindLong(5, value.getRemovedManually());
        if (value.getCustomName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCustomName());
        }
        // Position 7 is the WHERE key: the entity's own machineId again, so the row changed is the
        // one with that id. A null id matches no row, since = NULL is never true in SQL.
        if (value.getMachineId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMachineId());
        }
      }
    };
    this.__preparedStmtOfUpdateDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets lastAccess only. getConnectionHistory and getOfflineCoffeeMachine sort by this
        // column, so it decides which machines they return.
        final String _query = "update CoffeeMachine set lastAccess = ? where machineId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastReadout = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE CoffeeMachine SET lastReadout=? WHERE machineId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDBCustomName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE CoffeeMachine SET customName=? WHERE machineId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUserCustomName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Targets UserCoffeeMachine, not CoffeeMachine, and also resets synced to 0 and stamps
        // timeStamp, but only where the stored name differs. Because != with NULL is never true, a
        // null customName or a stored NULL name leaves the row unchanged.
        final String _query = "UPDATE UserCoffeeMachine SET customName=?, synced=0, timeStamp=? WHERE machineId=? AND customName!=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRemovedManually = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE CoffeeMachine SET removedManually=? WHERE machineId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCoffeeMachine = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes by id; binding a null id deletes nothing, since machineId = NULL never matches.
        final String _query = "DELETE FROM CoffeeMachine WHERE machineId= ?";
        return _query;
      }
    };
  }

  @Override
  public void insertCoffeeMachine(final DBCoffeeMachine coffeeMachine) {
    // Rejects a call made from inside a suspending Room transaction, where a blocking call like
    // this one is not allowed.
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDBCoffeeMachine.insert(coffeeMachine);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCoffeeMachine(final DBCoffeeMachine coffeeMachine) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this one entity. The count of changed rows is not used, so an
      // id with no row does nothing and reports nothing.
      __updateAdapterOfDBCoffeeMachine.handle(coffeeMachine);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCustomName(final String machineId, final String customName) {
    // Wraps the parent class's updateCustomName in one transaction, so whatever writes it makes
    // commit together or none do. Unlike most other writes here, it makes no
    // assertNotSuspendingTransaction check.
    __db.beginTransaction();
    try {
      super.updateCustomName(machineId, customName);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUserCustomName(final String machineId, final String customName,
      final long timeStamp) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound before the transaction opens. The statement is released in the finally,
    // after endTransaction, so the next caller can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserCustomName.acquire();
    int _argIndex = 1;
    if (customName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, customName);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, timeStamp);
    _argIndex = 3;
    if (machineId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, machineId);
    }
    _argIndex = 4;
    // customName is bound twice: position 1 is the new value and position 4 feeds the WHERE
    // inequality. A row that already holds this name is not touched and keeps its synced flag and
    // timeStamp.
    if (customName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, customName);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUserCustomName.release(_stmt);
    }
  }

  @Override
  public void updateDBCustomName(final String machineId, final String customName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDBCustomName.acquire();
    int _argIndex = 1;
    if (customName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, customName);
    }
    _argIndex = 2;
    if (machineId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, machineId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDBCustomName.release(_stmt);
    }
  }

  @Override
  public void updateDate(final String machineId, final Date date) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDate.acquire();
    int _argIndex = 1;
    // The date becomes a long through the converter before binding, matching how the insert and
    // update adapters store lastAccess.
    _stmt.bindLong(_argIndex, __customConverters.fromDate(date));
    _argIndex = 2;
    if (machineId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, machineId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDate.release(_stmt);
    }
  }

  @Override
  public void updateLastReadout(final String machineId, final Date lastReadout) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastReadout.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, __customConverters.fromDate(lastReadout));
    _argIndex = 2;
    if (machineId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, machineId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLastReadout.release(_stmt);
    }
  }

  @Override
  public Object updateRemovedManually(final String coffeeMachineId, final int removedManually,
      Continuation<? super Unit> continuation) {
    // Suspending variant: seen from Java, a Kotlin suspend function takes a Continuation and
    // returns Object. The true flag has Room run the callable in its transaction context, and the
    // statement is acquired inside call so the borrow happens where it executes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRemovedManually.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, removedManually);
        _argIndex = 2;
        if (coffeeMachineId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, coffeeMachineId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          // Unit.INSTANCE is the suspend function's result. The finally still ends the transaction
          // and releases the statement after this value is computed.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateRemovedManually.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public void deleteCoffeeMachine(final String machineId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCoffeeMachine.acquire();
    int _argIndex = 1;
    if (machineId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, machineId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCoffeeMachine.release(_stmt);
    }
  }

  @Override
  public String getCustomName(final String machineId) {
    final String _sql = "SELECT customName FROM CoffeeMachine WHERE machineId = ?";
    // Borrows a pooled query sized for one argument; release in the finally returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (machineId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machineId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Two cases give null: no row for this id, and a row whose customName is NULL. Callers
      // cannot tell them apart from this result; exists can separate them.
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<String> getCustomNameLD(final String machineId) {
    final String _sql = "SELECT customName FROM CoffeeMachine WHERE machineId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (machineId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machineId);
    }
    // The query does not run here. The LiveData runs the callable when observed and again whenever
    // a write invalidates the CoffeeMachine table, reusing the same bound statement each time.
    return __db.getInvalidationTracker().createLiveData(new String[]{"CoffeeMachine"}, false, new Callable<String>() {
      @Override
      public String call() throws Exception {
        // Only the cursor is closed on each run; the statement must stay alive for later re-runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement goes back to the pool only when this callable is finalized, since the
        // LiveData may query again at any time until then.
        _statement.release();
      }
    });
  }

  @Override
  public List<String> getConnectionHistory() {
    // Returns at most two ids, skipping rows whose removedManually is not 0, newest lastAccess
    // first. Example: A(lastAccess 300, flag 0), B(500, 1), C(200, 0), D(100, 0) gives [A, C].
    // Ties in lastAccess leave their order to SQLite.
    final String _sql = "select machineId from CoffeeMachine where removedManually == 0 order by lastAccess desc limit 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Capacity is taken from the row count; an empty table gives an empty list, not null.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int exists(final String machineId) {
    // Returns a count, not a boolean: 0 when no row matches, and above 1 only if machineId repeats
    // in the table.
    final String _sql = "select count(*) from CoffeeMachine where machineId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (machineId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machineId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // count(*) without GROUP BY yields exactly one row, so the else branch is only a fallback.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DBCoffeeMachine getCMById(final String machineId) {
    final String _sql = "SELECT * FROM CoffeeMachine where machineId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (machineId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machineId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the SELECT * column order does not matter; a missing
      // column throws instead of reading the wrong field.
      final int _cursorIndexOfMachineId = CursorUtil.getColumnIndexOrThrow(_cursor, "machineId");
      final int _cursorIndexOfArticleNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "articleNumber");
      final int _cursorIndexOfLastAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAccess");
      final int _cursorIndexOfLastReadout = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadout");
      final int _cursorIndexOfRemovedManually = CursorUtil.getColumnIndexOrThrow(_cursor, "removedManually");
      final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "customName");
      final DBCoffeeMachine _result;
      // Only the first row is read; null comes back when no row has this id.
      if (_cursor.moveToFirst()) {
        final String _tmpMachineId;
        if (_cursor.isNull(_cursorIndexOfMachineId)) {
          _tmpMachineId = null;
        } else {
          _tmpMachineId = _cursor.getString(_cursorIndexOfMachineId);
        }
        final int _tmpArticleNumber;
        _tmpArticleNumber = _cursor.getInt(_cursorIndexOfArticleNumber);
        final Date _tmpLastAccess;
        final long _tmp;
        // Date columns are read as longs and turned back into Date objects by the converter,
        // mirroring fromDate on the write side.
        _tmp = _cursor.getLong(_cursorIndexOfLastAccess);
        _tmpLastAccess = __customConverters.toDate(_tmp);
        final Date _tmpLastReadout;
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfLastReadout);
        _tmpLastReadout = __customConverters.toDate(_tmp_1);
        final int _tmpRemovedManually;
        _tmpRemovedManually = _cursor.getInt(_cursorIndexOfRemovedManually);
        final String _tmpCustomName;
        if (_cursor.isNull(_cursorIndexOfCustomName)) {
          _tmpCustomName = null;
        } else {
          _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
        }
        _result = new DBCoffeeMachine(_tmpMachineId,_tmpArticleNumber,_tmpLastAccess,_tmpLastReadout,_tmpRemovedManually,_tmpCustomName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DBCoffeeMachine> getListOfReadout() {
    // Returns every row, including those with removedManually set, in whatever order SQLite yields
    // them.
    final String _sql = "SELECT * FROM CoffeeMachine";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMachineId = CursorUtil.getColumnIndexOrThrow(_cursor, "machineId");
      final int _cursorIndexOfArticleNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "articleNumber");
      final int _cursorIndexOfLastAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAccess");
      final int _cursorIndexOfLastReadout = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadout");
      final int _cursorIndexOfRemovedManually = CursorUtil.getColumnIndexOrThrow(_cursor, "removedManually");
      final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "customName");
      final List<DBCoffeeMachine> _result = new ArrayList<DBCoffeeMachine>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DBCoffeeMachine _item;
        final String _tmpMachineId;
        if (_cursor.isNull(_cursorIndexOfMachineId)) {
          _tmpMachineId = null;
        } else {
          _tmpMachineId = _cursor.getString(_cursorIndexOfMachineId);
        }
        final int _tmpArticleNumber;
        _tmpArticleNumber = _cursor.getInt(_cursorIndexOfArticleNumber);
        final Date _tmpLastAccess;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfLastAccess);
        _tmpLastAccess = __customConverters.toDate(_tmp);
        final Date _tmpLastReadout;
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfLastReadout);
        _tmpLastReadout = __customConverters.toDate(_tmp_1);
        final int _tmpRemovedManually;
        _tmpRemovedManually = _cursor.getInt(_cursorIndexOfRemovedManually);
        final String _tmpCustomName;
        if (_cursor.isNull(_cursorIndexOfCustomName)) {
          _tmpCustomName = null;
        } else {
          _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
        }
        // Each row builds a new DBCoffeeMachine in constructor order: id, article number, last
        // access, last readout, removed flag, custom name.
        _item = new DBCoffeeMachine(_tmpMachineId,_tmpArticleNumber,_tmpLastAccess,_tmpLastReadout,_tmpRemovedManually,_tmpCustomName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DBCoffeeMachine getOfflineCoffeeMachine() {
    // Unlike getConnectionHistory, this ignores removedManually. It returns the single row with
    // the latest lastAccess, or null when the table is empty.
    final String _sql = "select * from CoffeeMachine order by lastAccess desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMachineId = CursorUtil.getColumnIndexOrThrow(_cursor, "machineId");
      final int _cursorIndexOfArticleNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "articleNumber");
      final int _cursorIndexOfLastAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAccess");
      final int _cursorIndexOfLastReadout = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadout");
      final int _cursorIndexOfRemovedManually = CursorUtil.getColumnIndexOrThrow(_cursor, "removedManually");
      final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "customName");
      final DBCoffeeMachine _result;
      if (_cursor.moveToFirst()) {
        final String _tmpMachineId;
        if (_cursor.isNull(_cursorIndexOfMachineId)) {
          _tmpMachineId = null;
        } else {
          _tmpMachineId = _cursor.getString(_cursorIndexOfMachineId);
        }
        final int _tmpArticleNumber;
        _tmpArticleNumber = _cursor.getInt(_cursorIndexOfArticleNumber);
        final Date _tmpLastAccess;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfLastAccess);
        _tmpLastAccess = __customConverters.toDate(_tmp);
        final Date _tmpLastReadout;
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfLastReadout);
        _tmpLastReadout = __customConverters.toDate(_tmp_1);
        final int _tmpRemovedManually;
        _tmpRemovedManually = _cursor.getInt(_cursorIndexOfRemovedManually);
        final String _tmpCustomName;
        if (_cursor.isNull(_cursorIndexOfCustomName)) {
          _tmpCustomName = null;
        } else {
          _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
        }
        _result = new DBCoffeeMachine(_tmpMachineId,_tmpArticleNumber,_tmpLastAccess,_tmpLastReadout,_tmpRemovedManually,_tmpCustomName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are declared for the database to supply; CustomConverters is created
  // directly in the field above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
