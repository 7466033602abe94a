/*
 * Persists DBAlertMachine rows in the AlertMachine table, keyed by machineId together with
 * processType, and answers lookups by those keys. Every method runs synchronously on the caller's
 * thread and first asserts that it is not inside a suspending transaction. ProcessType and Date
 * values pass through one shared CustomConverters instance, so writes and reads use the same
 * encodings. bindAlertMachine fills the five value columns for both the insert and the update, and
 * the cursor converter rebuilds the object from a row.
 */
package ch.zenrizo.joe.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import allatro.src.shared_model.ProcessType;

import ch.zenrizo.joe.room.CustomConverters;
import ch.zenrizo.joe.room.DBAlertMachine;

import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AlertMachineDao_Impl implements AlertMachineDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DBAlertMachine> __insertionAdapterOfDBAlertMachine;

  // This converter is used both when binding parameters and when reading rows, so stored strings
  // and longs are decoded by the same instance that encoded them.
  private final CustomConverters __customConverters = new CustomConverters();

  private final EntityDeletionOrUpdateAdapter<DBAlertMachine> __updateAdapterOfDBAlertMachine;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIsPostponed;

  public AlertMachineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBAlertMachine = new EntityInsertionAdapter<DBAlertMachine>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE turns an insert for a key that already exists into an overwrite of that row
        // rather than a failure.
        return "INSERT OR REPLACE INTO `AlertMachine` (`machineId`,`processType`,`lastCounterDate`,`currentCounter`,`isPostponed`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, DBAlertMachine entity) {
        bindAlertMachine(statement, entity);
      }
    };
    this.__updateAdapterOfDBAlertMachine = new EntityDeletionOrUpdateAdapter<DBAlertMachine>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `AlertMachine` SET `machineId` = ?,`processType` = ?,`lastCounterDate` = ?,`currentCounter` = ?,`isPostponed` = ? WHERE `machineId` = ? AND `processType` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, DBAlertMachine entity) {
        // Placeholders 1 to 5 take the new values, and 6 and 7 take the WHERE keys from the same
        // object. The row matched is therefore the one with this entity's own machineId and
        // processType, and those key columns are rewritten to the values they already hold.
        bindAlertMachine(statement, entity);
        statement.bindString(6, entity.getMachineId());
        statement.bindString(7, __customConverters.fromProcessType(entity.getProcessType()));
      }
    };
    this.__preparedStmtOfUpdateIsPostponed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIKE compares machineId as a pattern: ASCII letters match regardless of case, and % and
        // _ in the argument act as wildcards. processType must match exactly.
        final String _query = "UPDATE AlertMachine set isPostponed = ? WHERE machineId LIKE ? AND processType == ?";
        return _query;
      }
    };
  }

  private void bindAlertMachine(SupportSQLiteStatement statement, DBAlertMachine entity) {
    statement.bindString(1, entity.getMachineId());
    statement.bindString(2, __customConverters.fromProcessType(entity.getProcessType()));
    statement.bindLong(3, __customConverters.fromDate(entity.getLastCounterDate()));
    statement.bindLong(4, entity.getCurrentCounter());
    // Booleans are stored as 1 or 0, and the reader turns any non-zero value back into true.
    final int _tmp = entity.isPostponed() ? 1 : 0;
    statement.bindLong(5, _tmp);
  }

  @Override
  public void insertAlertMachine(final DBAlertMachine alertMachine) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // endTransaction in the finally commits only if setTransactionSuccessful was reached, so a
      // failing insert leaves the table unchanged.
      __insertionAdapterOfDBAlertMachine.insert(alertMachine);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAlertMachine(final DBAlertMachine alertMachine) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle updates the row with matching keys. If none matches, nothing changes and no error
      // is raised.
      __updateAdapterOfDBAlertMachine.handle(alertMachine);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateIsPostponed(final String machineID, final ProcessType processType,
      final boolean toPostponed) {
    __db.assertNotSuspendingTransaction();
    // acquire reuses one compiled statement held by the shared wrapper. The outer finally releases
    // it even when the transaction throws, so the next caller can acquire it again.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsPostponed.acquire();
    final int _tmp = toPostponed ? 1 : 0;
    _stmt.bindLong(1, _tmp);
    _stmt.bindString(2, machineID);
    _stmt.bindString(3, __customConverters.fromProcessType(processType));
    try {
      __db.beginTransaction();
      try {
        // The count of changed rows is not used, so a machineID and processType with no row is a
        // silent no-op.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateIsPostponed.release(_stmt);
    }
  }

  @Override
  public DBAlertMachine getAlertFromCMAndType(final String machineID,
      final ProcessType processType) {
    final String _sql = "SELECT * FROM AlertMachine WHERE machineId LIKE ? AND processType == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindString(1, machineID);
    _statement.bindString(2, __customConverters.fromProcessType(processType));
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final DBAlertMachine _result;
      // Only the first matching row is returned, or null when there is none. Since LIKE can match
      // several machineIds and there is no ORDER BY, SQLite decides which row comes first.
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_chZenrizoJoeRoomDBAlertMachine(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The query runs once, so the statement is released together with the cursor.
      _statement.release();
    }
  }

  @Override
  public List<DBAlertMachine> getAlertsByMachineID(final String machineID) {
    final String _sql = "SELECT * FROM AlertMachine WHERE machineId LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, machineID);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An unknown machineID yields an empty list. The list's capacity is presized from the row
      // count.
      final List<DBAlertMachine> _result = new ArrayList<DBAlertMachine>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_chZenrizoJoeRoomDBAlertMachine(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Column indexes are looked up by name on each call, so the converter does not depend on the
  // column order of SELECT *.
  private DBAlertMachine __entityCursorConverter_chZenrizoJoeRoomDBAlertMachine(Cursor cursor) {
    final int _cursorIndexOfMachineId = CursorUtil.getColumnIndexOrThrow(cursor, "machineId");
    final int _cursorIndexOfProcessType = CursorUtil.getColumnIndexOrThrow(cursor, "processType");
    final int _cursorIndexOfLastCounterDate = CursorUtil.getColumnIndexOrThrow(cursor, "lastCounterDate");
    final int _cursorIndexOfCurrentCounter = CursorUtil.getColumnIndexOrThrow(cursor, "currentCounter");
    final int _cursorIndexOfIsPostponed = CursorUtil.getColumnIndexOrThrow(cursor, "isPostponed");
    // Only machineId is null-checked on read. processType and lastCounterDate go straight through
    // the converters, and the counter and flag are read as primitives.
    final String _tmpMachineId = cursor.isNull(_cursorIndexOfMachineId) ? null : cursor.getString(_cursorIndexOfMachineId);
    final ProcessType _tmpProcessType = __customConverters.toProcessType(cursor.getString(_cursorIndexOfProcessType));
    final Date _tmpLastCounterDate = __customConverters.toDate(cursor.getLong(_cursorIndexOfLastCounterDate));
    final int _tmpCurrentCounter = cursor.getInt(_cursorIndexOfCurrentCounter);
    final boolean _tmpIsPostponed = cursor.getInt(_cursorIndexOfIsPostponed) != 0;
    return new DBAlertMachine(_tmpMachineId,_tmpProcessType,_tmpLastCounterDate,_tmpCurrentCounter,_tmpIsPostponed);
  }

  public static List<Class<?>> getRequiredConverters() {
    // No required converters are reported; the CustomConverters field is instead created directly
    // in this class.
    return Collections.emptyList();
  }
}
