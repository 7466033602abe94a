/*
 * Stores, deletes and reads per-machine product argument limits in the ProductArgumentLimits table
 * through a RoomDatabase. The constructor builds an insert adapter and a reusable delete statement
 * once. Writes run through them inside a database transaction. getArgumentsForProduct runs a fresh
 * query and maps each row back into a DBProductArgumentLimits. Every public method first asserts
 * it is not inside a suspending transaction, and releases or closes what it acquired in a finally
 * block.
 */
package ch.zenrizo.joe.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import ch.zenrizo.joe.room.DBProductArgumentLimits;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductArgumentLimitsDao_Impl implements ProductArgumentLimitsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DBProductArgumentLimits> __insertionAdapterOfDBProductArgumentLimits;

  // Shared delete statement; each acquire must be paired with a release so the compiled statement
  // can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfRemoveArgumentsByMachine;

  public ProductArgumentLimitsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBProductArgumentLimits = new EntityInsertionAdapter<DBProductArgumentLimits>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE lets a row that collides with an existing unique key overwrite it
        // instead of failing. nullif(?, 0) turns a uid of 0 into NULL, so an entity built with uid
        // 0 stores NULL there, while a uid of 5 is stored as 5.
        return "INSERT OR REPLACE INTO `ProductArgumentLimits` (`machineId`,`serialNumber`,`productCode`,`argument`,`min`,`max`,`uid`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DBProductArgumentLimits value) {
        // Nullable strings are bound with bindNull; placeholder positions 1 to 7 follow the column
        // order in createQuery.
        if (value.getMachineId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getMachineId());
        }
        statement.bindLong(2, value.getSerialNumber());
        if (value.getProductCode() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getProductCode());
        }
        if (value.getArgument() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getArgument());
        }
        // min and max are ints widened to long for binding; getArgumentsForProduct reads them back
        // with getInt.
        statement.bindLong(5, value.getMin());
        statement.bindLong(6, value.getMax());
        statement.bindLong(7, value.getUid());
      }
    };
    this.__preparedStmtOfRemoveArgumentsByMachine = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from ProductArgumentLimits where machineId = ?";
      }
    };
  }

  @Override
  public void insertProductArguments(final List<DBProductArgumentLimits> args) {
    __db.assertNotSuspendingTransaction();
    // The whole list goes in one transaction: if any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls every row back, so a partial batch is never kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDBProductArgumentLimits.insert(args);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeArgumentsByMachine(final String machineId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveArgumentsByMachine.acquire();
    int _argIndex = 1;
    // A null machineId binds NULL, and machineId = NULL is never true in SQL, so nothing is
    // deleted.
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
      // Released after the transaction ends, so the shared statement is returned even when the
      // delete throws.
      __preparedStmtOfRemoveArgumentsByMachine.release(_stmt);
    }
  }

  @Override
  public List<DBProductArgumentLimits> getArgumentsForProduct(final String machineId,
      final int snr, final String code) {
    final String _sql = "select * from ProductArgumentLimits where machineId = ? and serialNumber = ? and productCode = ?";
    // Acquired with three argument slots to match the three placeholders; it must be released
    // afterwards, which happens in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // As with the delete, a null machineId or code binds NULL and matches no rows, so the method
    // returns an empty list.
    if (machineId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machineId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, snr);
    _argIndex = 3;
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfMachineId = CursorUtil.getColumnIndexOrThrow(_cursor, "machineId");
      final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber");
      final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "productCode");
      final int _cursorIndexOfArgument = CursorUtil.getColumnIndexOrThrow(_cursor, "argument");
      final int _cursorIndexOfMin = CursorUtil.getColumnIndexOrThrow(_cursor, "min");
      final int _cursorIndexOfMax = CursorUtil.getColumnIndexOrThrow(_cursor, "max");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      // Presized to the row count; no matching rows yields an empty list, not null.
      final List<DBProductArgumentLimits> _result = new ArrayList<DBProductArgumentLimits>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DBProductArgumentLimits _item;
        final String _tmpMachineId;
        if (_cursor.isNull(_cursorIndexOfMachineId)) {
          _tmpMachineId = null;
        } else {
          _tmpMachineId = _cursor.getString(_cursorIndexOfMachineId);
        }
        final int _tmpSerialNumber;
        _tmpSerialNumber = _cursor.getInt(_cursorIndexOfSerialNumber);
        final String _tmpProductCode;
        if (_cursor.isNull(_cursorIndexOfProductCode)) {
          _tmpProductCode = null;
        } else {
          _tmpProductCode = _cursor.getString(_cursorIndexOfProductCode);
        }
        final String _tmpArgument;
        if (_cursor.isNull(_cursorIndexOfArgument)) {
          _tmpArgument = null;
        } else {
          _tmpArgument = _cursor.getString(_cursorIndexOfArgument);
        }
        final int _tmpMin;
        _tmpMin = _cursor.getInt(_cursorIndexOfMin);
        final int _tmpMax;
        _tmpMax = _cursor.getInt(_cursorIndexOfMax);
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        // Values are passed in column order: machineId, serialNumber, productCode, argument, min,
        // max, uid.
        _item = new DBProductArgumentLimits(_tmpMachineId,_tmpSerialNumber,_tmpProductCode,_tmpArgument,_tmpMin,_tmpMax,_tmpUid);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on normal return and on exceptions alike.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because no column of this table needs a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
