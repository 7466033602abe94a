/*
 * Saves and reads DBSecurity rows, each holding a machineId, hash and pin string, in the Security
 * table through a RoomDatabase. insert writes one entity inside a transaction, using an insertion
 * adapter built once in the constructor. load reads every row of the table back into a list.
 */
package ch.zenrizo.joe.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import ch.zenrizo.joe.room.DBSecurity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SecurityDao_Impl implements SecurityDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DBSecurity> __insertionAdapterOfDBSecurity;

  public SecurityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBSecurity = new EntityInsertionAdapter<DBSecurity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes an insert that collides with an existing key replace the stored
        // row rather than throw.
        return "INSERT OR REPLACE INTO `Security` (`machineId`,`hash`,`pin`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DBSecurity value) {
        // Each of the three strings may be null and is then bound as SQL NULL; positions 1 to 3
        // follow the column list in createQuery.
        if (value.getMachineId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getMachineId());
        }
        if (value.getHash() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getHash());
        }
        if (value.getPin() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getPin());
        }
      }
    };
  }

  @Override
  public void insert(final DBSecurity security) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDBSecurity.insert(security);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DBSecurity> load() {
    // No filter, so every row for every machine is returned; an empty table gives an empty list.
    final String _sql = "select * from Security";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMachineId = CursorUtil.getColumnIndexOrThrow(_cursor, "machineId");
      final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash");
      final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
      final List<DBSecurity> _result = new ArrayList<DBSecurity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DBSecurity _item;
        final String _tmpMachineId;
        // NULL columns come back as null strings, mirroring how insert binds them.
        if (_cursor.isNull(_cursorIndexOfMachineId)) {
          _tmpMachineId = null;
        } else {
          _tmpMachineId = _cursor.getString(_cursorIndexOfMachineId);
        }
        final String _tmpHash;
        if (_cursor.isNull(_cursorIndexOfHash)) {
          _tmpHash = null;
        } else {
          _tmpHash = _cursor.getString(_cursorIndexOfHash);
        }
        final String _tmpPin;
        if (_cursor.isNull(_cursorIndexOfPin)) {
          _tmpPin = null;
        } else {
          _tmpPin = _cursor.getString(_cursorIndexOfPin);
        }
        _item = new DBSecurity(_tmpMachineId,_tmpHash,_tmpPin);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and query are freed in finally, so an exception while mapping rows still
      // releases them.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because this entity needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
