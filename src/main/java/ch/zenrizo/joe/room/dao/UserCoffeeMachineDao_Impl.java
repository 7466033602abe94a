/*
 * Implements the UserCoffeeMachineDao queries over Room for the UserCoffeeMachine table, and also
 * inserts into CoffeeMachine and deletes from product. Each suspend method wraps its work in a
 * Callable passed to CoroutinesRoom.execute. Writes open a transaction, call an adapter or shared
 * statement, mark success, and end the transaction in finally, so a thrown error rolls the write
 * back. Reads bind their arguments into a RoomSQLiteQuery taken from Room's pool, pass every
 * cursor row through one row converter, and release the query when done. The two multi-step
 * methods run the superclass body inside withTransaction, so all of its DAO calls commit or roll
 * back together.
 */
package ch.zenrizo.joe.room.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import ch.zenrizo.joe.room.CustomConverters;
import ch.zenrizo.joe.room.DBCoffeeMachine;
import ch.zenrizo.joe.room.UserCoffeeMachine;

import java.lang.Class;
import java.lang.Exception;
import java.lang.Long;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Builds one adapter or shared statement per write shape in the constructor, all against the same
 * RoomDatabase, and every call reuses them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserCoffeeMachineDao_Impl extends UserCoffeeMachineDao {
  // Every statement here is compiled against this database, and every transaction is opened on it.
  private final RoomDatabase __db;

  // This is the upsert adapter used by insertReplace. A row that conflicts with a uniqueness
  // constraint replaces the stored row with the new values.
  private final EntityInsertionAdapter<UserCoffeeMachine> __insertionAdapterOfUserCoffeeMachine;

  // It has the same columns as the upsert adapter but uses INSERT OR IGNORE, and
  // insertUserCoffeeMachineList uses it. A conflicting row leaves the stored one untouched, and
  // its returned id is -1.
  private final EntityInsertionAdapter<UserCoffeeMachine> __insertionAdapterOfUserCoffeeMachine_1;

  // Inserts CoffeeMachine rows for insertDBCoffeeMachineList and also ignores conflicts. Its bind
  // turns the two date fields into longs through __customConverters.
  private final EntityInsertionAdapter<DBCoffeeMachine> __insertionAdapterOfDBCoffeeMachine;

  // This converter instance is created along with the DAO and is used only by the CoffeeMachine
  // bind.
  private final CustomConverters __customConverters = new CustomConverters();

  // Deletes by the pair machineId and userId, so only those two fields of each passed entity
  // matter and every other field is ignored.
  private final EntityDeletionOrUpdateAdapter<UserCoffeeMachine> __deletionAdapterOfUserCoffeeMachine;

  // Each SharedSQLiteStatement compiles its SQL once and hands the same statement out through
  // acquire. Callers must release it in finally so the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCoffeeMachinesOfUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteProductsOfMachine;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDeleted;

  public UserCoffeeMachineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserCoffeeMachine = new EntityInsertionAdapter<UserCoffeeMachine>(__db) {
      @Override
      protected String createQuery() {
        // The columns are listed in the order in which bindUserCoffeeMachine fills indices 1 to 8.
        // Changing one without the other shifts every value into the wrong column.
        return "INSERT OR REPLACE INTO `UserCoffeeMachine` (`machineId`,`uid`,`userId`,`timeStamp`,`synced`,`deleted`,`customName`,`articleNumber`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, UserCoffeeMachine entity) {
        bindUserCoffeeMachine(statement, entity);
      }
    };
    this.__insertionAdapterOfUserCoffeeMachine_1 = new EntityInsertionAdapter<UserCoffeeMachine>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `UserCoffeeMachine` (`machineId`,`uid`,`userId`,`timeStamp`,`synced`,`deleted`,`customName`,`articleNumber`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, UserCoffeeMachine entity) {
        bindUserCoffeeMachine(statement, entity);
      }
    };
    this.__insertionAdapterOfDBCoffeeMachine = new EntityInsertionAdapter<DBCoffeeMachine>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `CoffeeMachine` (`machineId`,`articleNumber`,`lastAccess`,`lastReadout`,`removedManually`,`customName`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, DBCoffeeMachine entity) {
        // A null machine id is bound as SQL NULL instead of being passed to bindString. Indices 1
        // to 6 follow the column list of the INSERT above.
        if (entity.getMachineId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMachineId());
        }
        statement.bindLong(2, entity.getArticleNumber());
        // Each date is stored as the long that fromDate returns: lastAccess goes to index 3 and
        // lastReadout to index 4.
        statement.bindLong(3, __customConverters.fromDate(entity.getLastAccess()));
        statement.bindLong(4, __customConverters.fromDate(entity.getLastReadout()));
        statement.bindLong(5, entity.getRemovedManually());
        if (entity.getCustomName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getCustomName());
        }
      }
    };
    this.__deletionAdapterOfUserCoffeeMachine = new EntityDeletionOrUpdateAdapter<UserCoffeeMachine>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `UserCoffeeMachine` WHERE `machineId` = ? AND `userId` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, UserCoffeeMachine entity) {
        if (entity.getMachineId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMachineId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUserId());
        }
      }
    };
    this.__preparedStmtOfDeleteAllCoffeeMachinesOfUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM UserCoffeeMachine WHERE userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteProductsOfMachine = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM product WHERE machineId = ? AND userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDeleted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Besides setting the deleted flag, this also forces synced to 0 and stamps the new time,
        // so the row turns up again in getAllUnSynced. Matching uses LIKE, so % and _ in the
        // arguments act as wildcards.
        final String _query = "UPDATE UserCoffeeMachine SET deleted = ?, synced = 0, timeStamp = ? WHERE userId LIKE ? AND machineId LIKE ? ";
        return _query;
      }
    };
  }

  // Binds SQL NULL for a null value so that nullable text fields reach the database as NULL. Every
  // statement with a nullable text argument uses this helper.
  private static void bindString(SupportSQLiteStatement statement, int index, String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  // Fills all eight placeholders of both UserCoffeeMachine insert statements. The apiUid field
  // goes into the uid column, and booleans become 1 or 0. For example, synced true and deleted
  // false bind 1 at index 5 and 0 at index 6.
  private static void bindUserCoffeeMachine(SupportSQLiteStatement statement, UserCoffeeMachine entity) {
    bindString(statement, 1, entity.getMachineId());
    bindString(statement, 2, entity.getApiUid());
    bindString(statement, 3, entity.getUserId());
    statement.bindLong(4, entity.getTimeStamp());
    final int _tmp = entity.getSynced() ? 1 : 0;
    statement.bindLong(5, _tmp);
    final int _tmp_1 = entity.getDeleted() ? 1 : 0;
    statement.bindLong(6, _tmp_1);
    bindString(statement, 7, entity.getCustomName());
    bindString(statement, 8, entity.getArticleNumber());
  }

  @Override
  public Object insertReplace(final UserCoffeeMachine userCoffeeMachine,
      final Continuation<? super Long> $completion) {
    // The true flag runs the callable on Room's transaction dispatcher. The explicit begin and end
    // are what commit: an exception skips setTransactionSuccessful, so endTransaction rolls the
    // insert back.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the SQLite rowid of the written row.
          final Long _result = __insertionAdapterOfUserCoffeeMachine.insertAndReturnId(userCoffeeMachine);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertUserCoffeeMachineList(final List<UserCoffeeMachine> userCoffeeMachine,
      final Continuation<? super List<Long>> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns one id per input, in list order. For example, three items where the second
          // conflicts give an id, then -1, then an id.
          final List<Long> _result = __insertionAdapterOfUserCoffeeMachine_1.insertAndReturnIdsList(userCoffeeMachine);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertDBCoffeeMachineList(final List<DBCoffeeMachine> userCoffeeMachine,
      final Continuation<? super List<Long>> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // Works like the list insert above, but on CoffeeMachine. An ignored conflict yields -1
          // in that item's slot.
          final List<Long> _result = __insertionAdapterOfDBCoffeeMachine.insertAndReturnIdsList(userCoffeeMachine);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  protected Object deleteCoffeeMachine(final UserCoffeeMachine[] userCoffeeMachine,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Runs the delete once per array element inside one transaction, so a failure on any
          // element also undoes the deletes already done.
          __deletionAdapterOfUserCoffeeMachine.handleMultiple(userCoffeeMachine);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertOrUpdate(final UserCoffeeMachine userCoffeeMachine,
      final Continuation<? super Long> $completion) {
    // The superclass body runs inside withTransaction, so every DAO call it makes joins a single
    // transaction, and a failure anywhere undoes all of them.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> UserCoffeeMachineDao_Impl.super.insertOrUpdate(userCoffeeMachine, __cont), $completion);
  }

  @Override
  public Object insertOrUpdateUserAndDBCoffeeMachines(final List<UserCoffeeMachine> userCoffeeMachines,
      final Continuation<? super Unit> $completion) {
    // Every insert or update the superclass makes for the list commits together or not at all.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> UserCoffeeMachineDao_Impl.super.insertOrUpdateUserAndDBCoffeeMachines(userCoffeeMachines, __cont), $completion);
  }

  @Override
  public Object deleteAllCoffeeMachinesOfUser(final String userId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired and bound before the try. The outer finally releases it
        // whether the delete succeeds or throws, which keeps the shared statement available for
        // later calls.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCoffeeMachinesOfUser.acquire();
        bindString(_stmt, 1, userId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllCoffeeMachinesOfUser.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  protected Object deleteProductsOfMachine(final String userId, final String machineId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProductsOfMachine.acquire();
        // machineId is bound first and userId second to follow the order in the SQL, which is the
        // reverse of this method's parameter order.
        bindString(_stmt, 1, machineId);
        bindString(_stmt, 2, userId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteProductsOfMachine.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateDeleted(final String userId, final String machineId, final boolean deleted,
      final long timeStamp, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Example: updateDeleted("u1", "m7", true, 500) binds 1, 500, "u1", "m7". Matching rows
        // then get deleted = 1, synced = 0 and timeStamp = 500.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeleted.acquire();
        final int _tmp = deleted ? 1 : 0;
        _stmt.bindLong(1, _tmp);
        _stmt.bindLong(2, timeStamp);
        bindString(_stmt, 3, userId);
        bindString(_stmt, 4, machineId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateDeleted.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteSyncedRecordsNotInList(final String userId, final List<String> uuidList,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The SQL is built on each call because the IN list needs one placeholder per uuid. For
        // example, three uuids give NOT IN (?,?,?), with userId at index 1 and the uuids at
        // indices 2 to 4. Each uuid uses one host parameter, so the list size plus one is bounded
        // by SQLite's host-parameter limit.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM UserCoffeeMachine WHERE userId LIKE ? AND uid NOT IN (");
        final int _inputSize = uuidList.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // Only rows with synced = 1 are deleted, so local rows that are not yet synced survive. An
        // empty list gives NOT IN (), which SQLite accepts as always true, and that removes every
        // synced row of the user.
        _stringBuilder.append(") AND synced=1");
        final String _sql = _stringBuilder.toString();
        // This statement is compiled directly, not taken from a shared statement, because its text
        // changes with the list size. The finally closes it after the transaction ends.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        bindString(_stmt, 1, userId);
        int _argIndex = 2;
        for (String _item : uuidList) {
          bindString(_stmt, _argIndex, _item);
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          _stmt.close();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllUnSynced(final String userId,
      final Continuation<? super List<UserCoffeeMachine>> $completion) {
    // NOT synced is true for rows stored with synced 0. The userId is bound when the method is
    // called, before the callable runs.
    final String _sql = "SELECT * FROM UserCoffeeMachine WHERE userId LIKE ? AND NOT synced";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, userId);
    // The signal lets a cancelled coroutine interrupt a query that is still running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag marks a read, so no transaction dispatcher is used. The query is used once,
    // so it is released in finally together with the cursor.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<UserCoffeeMachine>>() {
      @Override
      public List<UserCoffeeMachine> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<UserCoffeeMachine> _result = new ArrayList<UserCoffeeMachine>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_chZenrizoJoeRoomUserCoffeeMachine(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<UserCoffeeMachine>> getAllCoffeeMachinesForUser(final String userId) {
    final String _sql = "SELECT * FROM UserCoffeeMachine WHERE  userId = ? AND deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, userId);
    // The flow runs the callable again each time the UserCoffeeMachine table is invalidated, so it
    // emits a fresh list after every write to that table. Rows with deleted = 1 are left out.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"UserCoffeeMachine"}, new Callable<List<UserCoffeeMachine>>() {
      @Override
      public List<UserCoffeeMachine> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<UserCoffeeMachine> _result = new ArrayList<UserCoffeeMachine>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_chZenrizoJoeRoomUserCoffeeMachine(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Every emission reuses the bound query, so it is released only when this callable is
        // finalized, not after each run.
        _statement.release();
      }
    });
  }

  @Override
  public Object getUserCoffeeMachine(final String machineId, final String userId,
      final Continuation<? super UserCoffeeMachine> $completion) {
    final String _sql = "SELECT * FROM UserCoffeeMachine WHERE machineId = ? AND userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindString(1, machineId);
    _statement.bindString(2, userId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<UserCoffeeMachine>() {
      @Override
      public UserCoffeeMachine call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final UserCoffeeMachine _result;
          // Returns the first matching row, or null when no row matches.
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_chZenrizoJoeRoomUserCoffeeMachine(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  private UserCoffeeMachine __entityCursorConverter_chZenrizoJoeRoomUserCoffeeMachine(Cursor cursor) {
    // Column indices are looked up by name on each call, and a missing column throws. Three
    // queries use this converter: getAllUnSynced, getUserCoffeeMachine and the flow.
    final int _cursorIndexOfMachineId = CursorUtil.getColumnIndexOrThrow(cursor, "machineId");
    final int _cursorIndexOfApiUid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
    final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(cursor, "timeStamp");
    final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(cursor, "synced");
    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
    final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(cursor, "customName");
    final int _cursorIndexOfArticleNumber = CursorUtil.getColumnIndexOrThrow(cursor, "articleNumber");
    final String _tmpMachineId = cursor.isNull(_cursorIndexOfMachineId) ? null : cursor.getString(_cursorIndexOfMachineId);
    final String _tmpApiUid = cursor.isNull(_cursorIndexOfApiUid) ? null : cursor.getString(_cursorIndexOfApiUid);
    final String _tmpUserId = cursor.isNull(_cursorIndexOfUserId) ? null : cursor.getString(_cursorIndexOfUserId);
    final long _tmpTimeStamp = cursor.getLong(_cursorIndexOfTimeStamp);
    // Reads any non-zero integer as true, which matches the 1 or 0 that bindUserCoffeeMachine
    // writes. For example, a stored 1 reads back as true.
    final boolean _tmpSynced = cursor.getInt(_cursorIndexOfSynced) != 0;
    final boolean _tmpDeleted = cursor.getInt(_cursorIndexOfDeleted) != 0;
    final String _tmpCustomName = cursor.isNull(_cursorIndexOfCustomName) ? null : cursor.getString(_cursorIndexOfCustomName);
    final String _tmpArticleNumber = cursor.isNull(_cursorIndexOfArticleNumber) ? null : cursor.getString(_cursorIndexOfArticleNumber);
    // The argument order must match UserCoffeeMachine's constructor. The uid column supplies the
    // apiUid argument.
    return new UserCoffeeMachine(_tmpMachineId,_tmpApiUid,_tmpUserId,_tmpTimeStamp,_tmpSynced,_tmpDeleted,_tmpCustomName,_tmpArticleNumber);
  }

  // Reports an empty list of required converter classes.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
