/*
 * Stores and reads CMUtil rows in a Room database. insert writes one DBCMUtil inside a
 * transaction, and load reads every row back into DBCMUtil objects. Both methods share the
 * database handle and a CustomConverters instance that turns the WaterUnit into text and back. The
 * three boolean flags are kept as integers, 1 for true and 0 for false.
 */
package ch.zenrizo.joe.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import ch.zenrizo.joe.room.CustomConverters;
import ch.zenrizo.joe.room.DBCMUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import allatro.src.shared_helpers.WaterUnit;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CMUtilDao_Impl implements CMUtilDao {
  private final RoomDatabase __db;

  private final CustomConverters __customConverters = new CustomConverters();

  // Built once in the constructor and reused by insert. Because the statement is INSERT OR
  // REPLACE, a row that clashes on a unique or primary key replaces the stored row instead of
  // raising an error.
  private final EntityInsertionAdapter<DBCMUtil> __insertionAdapterOfDBCMUtil;

  public CMUtilDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBCMUtil = new EntityInsertionAdapter<DBCMUtil>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `CMUtil` (`machineId`,`unit`,`frotherInstructions`,`grinderInstructions`,`cEyeInstructions`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBCMUtil value) {
        // A null value must go through bindNull. Parameter indexes start at 1 and follow the
        // column order in createQuery.
        if (value.getMachineId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMachineId());
        }
        // The unit is stored as the converter's text, and a null result becomes SQL NULL.
        final String _tmp = __customConverters.fromUnit(value.getUnit());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final int _tmp_1;
        _tmp_1 = value.getFrotherInstructions() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getGrinderInstructions() ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getCEyeInstructions() ? 1 : 0;
        stmt.bindLong(5, _tmp_3);
      }
    };
  }

  // No extra converter classes are needed, so an immutable empty list is returned.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final DBCMUtil dbCMUtil) {
    __db.assertNotSuspendingTransaction();
    // The insert is committed only if setTransactionSuccessful is reached. If the adapter throws,
    // endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDBCMUtil.insert(dbCMUtil);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DBCMUtil> load() {
    final String _sql = "select * from CMUtil";
    // The query has no bind arguments. The acquired statement must be released, which the finally
    // block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once, so the column order of select * does not matter. A
      // missing column makes this throw.
      final int _cursorIndexOfMachineId = CursorUtil.getColumnIndexOrThrow(_cursor, "machineId");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
      final int _cursorIndexOfFrotherInstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "frotherInstructions");
      final int _cursorIndexOfGrinderInstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "grinderInstructions");
      final int _cursorIndexOfCEyeInstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "cEyeInstructions");
      // An empty table gives an empty list, never null.
      final List<DBCMUtil> _result = new ArrayList<DBCMUtil>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpMachineId;
        if (_cursor.isNull(_cursorIndexOfMachineId)) {
          _tmpMachineId = null;
        } else {
          _tmpMachineId = _cursor.getString(_cursorIndexOfMachineId);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfUnit)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfUnit);
        }
        final WaterUnit _tmpUnit;
        // When the unit column is NULL, toUnit receives null.
        _tmpUnit = __customConverters.toUnit(_tmp);
        final boolean _tmpFrotherInstructions;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFrotherInstructions);
        // Any nonzero value reads as true, so 2 gives true and 0 gives false.
        _tmpFrotherInstructions = _tmp_1 != 0;
        final boolean _tmpGrinderInstructions;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfGrinderInstructions);
        _tmpGrinderInstructions = _tmp_2 != 0;
        final boolean _tmpCEyeInstructions;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfCEyeInstructions);
        _tmpCEyeInstructions = _tmp_3 != 0;
        final DBCMUtil _item;
        _item = new DBCMUtil(_tmpMachineId,_tmpUnit,_tmpFrotherInstructions,_tmpGrinderInstructions,_tmpCEyeInstructions);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
