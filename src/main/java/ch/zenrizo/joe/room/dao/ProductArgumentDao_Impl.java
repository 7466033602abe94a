/*
 * Implements Room persistence for per-product argument rows, the key and value pairs stored in
 * ProductArgument and tied to a product uid. Inserts replace conflicting rows and deletes match on
 * uid; both run in explicit transactions on Room's coroutine transaction executor. Reads either
 * observe arguments for one machine by joining with the product table, re-emitting through a Flow
 * on changes to either table, or fetch a single product's arguments once. Both read paths share
 * readArguments to turn cursor rows into entities.
 */
package ch.zenrizo.joe.room.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import ch.zenrizo.joe.room.DBProductArgument;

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
public final class ProductArgumentDao_Impl extends ProductArgumentDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DBProductArgument> __insertionAdapterOfDBProductArgument;

  private final EntityDeletionOrUpdateAdapter<DBProductArgument> __deletionAdapterOfDBProductArgument;

  public ProductArgumentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBProductArgument = new EntityInsertionAdapter<DBProductArgument>(__db) {
      @Override
      protected String createQuery() {
        // A uid of 0 becomes NULL through nullif, letting an integer primary key assign a new id;
        // any other uid replaces the row that already has it.
        return "INSERT OR REPLACE INTO `ProductArgument` (`productId`,`argument`,`value`,`uid`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, DBProductArgument entity) {
        statement.bindLong(1, entity.getProductId());
        statement.bindString(2, entity.getArgument());
        statement.bindString(3, entity.getValue());
        statement.bindLong(4, entity.getUid());
      }
    };
    this.__deletionAdapterOfDBProductArgument = new EntityDeletionOrUpdateAdapter<DBProductArgument>(__db) {
      @Override
      protected String createQuery() {
        // Only uid identifies the row to delete; the other fields of the passed entity are
        // ignored.
        return "DELETE FROM `ProductArgument` WHERE `uid` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, DBProductArgument entity) {
        statement.bindLong(1, entity.getUid());
      }
    };
  }

  @Override
  public Object insertProductArgument(final DBProductArgument[] argument,
      final Continuation<? super Unit> $completion) {
    // All array elements are inserted within one transaction, so an exception on any element rolls
    // back the earlier ones too.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDBProductArgument.insert(argument);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteDBProductArgument(final DBProductArgument dbProductArgument,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows deleted, which is dropped here, so deleting a uid
          // that is absent is a silent no-op.
          __deletionAdapterOfDBProductArgument.handle(dbProductArgument);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<DBProductArgument>> getAllArguments(final String machineId) {
    // LIKE treats % and _ in machineId as wildcards and compares ASCII case-insensitively, so one
    // argument may match several machines.
    final String _sql = "select pa.productId, pa.argument, pa.value, pa.uid from ProductArgument pa JOIN product p on p.uid = pa.productId where p.machineId like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, machineId);
    // Both joined tables are observed, so a change to either a product or an argument re-runs the
    // query and emits a new list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"ProductArgument", "product"}, new Callable<List<DBProductArgument>>() {
      @Override
      public List<DBProductArgument> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readArguments(_cursor);
        } finally {
          _cursor.close();
        }
      }

      // The query object is reused by every Flow re-run, so it is released only when the callable
      // is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getArgumentsForProduct(final int productUid,
      final Continuation<? super List<DBProductArgument>> $completion) {
    final String _sql = "select * from ProductArgument where productId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, productUid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DBProductArgument>>() {
      @Override
      public List<DBProductArgument> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readArguments(_cursor);
        } finally {
          _cursor.close();
          // Unlike the Flow path, this one-shot query can go back to the pool right after its
          // single read.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Columns are looked up by name, so the same reader serves the explicit four-column join and the
  // select * query; a missing column throws IllegalArgumentException from getColumnIndexOrThrow.
  static List<DBProductArgument> readArguments(Cursor _cursor) {
    final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("productId");
    final int _cursorIndexOfArgument = _cursor.getColumnIndexOrThrow("argument");
    final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
    final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
    final List<DBProductArgument> _result = new ArrayList<DBProductArgument>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final int _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
      final String _tmpArgument = _cursor.getString(_cursorIndexOfArgument);
      final String _tmpValue = _cursor.getString(_cursorIndexOfValue);
      final int _tmpUid = _cursor.getInt(_cursorIndexOfUid);
      _result.add(new DBProductArgument(_tmpProductId,_tmpArgument,_tmpValue,_tmpUid));
    }
    return _result;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
