/*
 * Stores, removes and watches UserAddress rows for UserAddressList objects through one
 * RoomDatabase. Both writes are suspend calls run through CoroutinesRoom.execute, and each wraps a
 * single adapter call in its own transaction. The read returns a Flow that re-runs its query
 * whenever the UserAddress table changes. The two adapters are built once in the constructor and
 * reused for every call.
 */
package ch.zenrizo.joe.room.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import ch.zenrizo.joe.api.model.UserAddressList;

import java.lang.Class;
import java.lang.Exception;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AddressDao_Impl implements AddressDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserAddressList> __insertionAdapterOfUserAddressList;

  private final EntityDeletionOrUpdateAdapter<UserAddressList> __deletionAdapterOfUserAddressList;

  public AddressDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserAddressList = new EntityInsertionAdapter<UserAddressList>(__db) {
      @Override
      protected String createQuery() {
        // A uid of 0 passes through nullif and is written as NULL rather than 0, so callers can
        // mark a new row with 0. Any other uid is written as given, and OR REPLACE overwrites a
        // row that conflicts with it.
        return "INSERT OR REPLACE INTO `UserAddress` (`uid`,`addressId`,`userId`,`addressName`,`title`,`firstName`,`surName`,`company`,`streetNo`,`postCode`,`city`,`country`,`state`,`phone`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, UserAddressList entity) {
        statement.bindLong(1, entity.getUid());
        // The thirteen string fields fill placeholders 2 to 14 in column order, after the uid at
        // 1. For example, _values[0] (addressId) goes to 2 and _values[12] (phone) goes to 14. A
        // null field is bound as SQL NULL.
        final String[] _values = new String[] {entity.getAddressId(), entity.getUserId(), entity.getAddressName(), entity.getTitle(), entity.getFirstName(), entity.getSurName(), entity.getCompany(), entity.getStreetNo(), entity.getPostCode(), entity.getCity(), entity.getCountry(), entity.getState(), entity.getPhone()};
        for (int _i = 0; _i < _values.length; _i++) {
          if (_values[_i] == null) {
            statement.bindNull(_i + 2);
          } else {
            statement.bindString(_i + 2, _values[_i]);
          }
        }
      }
    };
    this.__deletionAdapterOfUserAddressList = new EntityDeletionOrUpdateAdapter<UserAddressList>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `UserAddress` WHERE `uid` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, UserAddressList entity) {
        // Only uid identifies the row to delete; the other fields of the passed object play no
        // part.
        statement.bindLong(1, entity.getUid());
      }
    };
  }

  @Override
  public Object insertOrUpdateAddress(final UserAddressList address,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
        // rolls the write back. The true flag makes CoroutinesRoom run this block as a transaction
        // on Room's transaction executor.
        __db.beginTransaction();
        try {
          __insertionAdapterOfUserAddressList.insert(address);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAddress(final UserAddressList address,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle deletes the row whose uid matches. A uid with no row deletes nothing, and the
          // empty transaction still commits.
          __deletionAdapterOfUserAddressList.handle(address);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<UserAddressList>> getAllAddressesForNonUser() {
    // Only addresses with no owning user are selected.
    final String _sql = "SELECT * FROM UserAddress where userId is NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The statement is acquired once and reused each time the Flow re-runs the Callable after
    // UserAddress changes. It is therefore released in finalize rather than in the finally below,
    // which only closes the cursor of one run.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"UserAddress"}, new Callable<List<UserAddressList>>() {
      @Override
      public List<UserAddressList> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The names are listed in the same order as the constructor arguments after uid, so
          // _tmp[0] is addressId and _tmp[12] is phone.
          final String[] _columns = new String[] {"addressId", "userId", "addressName", "title", "firstName", "surName", "company", "streetNo", "postCode", "city", "country", "state", "phone"};
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int[] _cursorIndexes = new int[_columns.length];
          for (int _i = 0; _i < _columns.length; _i++) {
            _cursorIndexes[_i] = CursorUtil.getColumnIndexOrThrow(_cursor, _columns[_i]);
          }
          final List<UserAddressList> _result = new ArrayList<UserAddressList>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String[] _tmp = new String[_columns.length];
            for (int _i = 0; _i < _columns.length; _i++) {
              // A NULL column stays null in the built object.
              _tmp[_i] = _cursor.isNull(_cursorIndexes[_i]) ? null : _cursor.getString(_cursorIndexes[_i]);
            }
            final int _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _result.add(new UserAddressList(_tmpUid,_tmp[0],_tmp[1],_tmp[2],_tmp[3],_tmp[4],_tmp[5],_tmp[6],_tmp[7],_tmp[8],_tmp[9],_tmp[10],_tmp[11],_tmp[12]));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are reported for this DAO, so the list is empty.
    return Collections.emptyList();
  }
}
