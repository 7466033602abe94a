/*
 * Implements Room persistence for products and orders, with orders being Product rows flagged
 * isOrder = 1, plus their ProductArgument rows. A single bindProduct routine fills the fifteen
 * entity columns for the replacing insert, the ignoring insert and the update, so all three
 * statements must keep the same column order. Blocking methods assert they are not inside a
 * suspending transaction, while suspend methods run through CoroutinesRoom.execute or
 * withTransaction. Composite operations inherited from the superclass are wrapped in a transaction
 * so their several writes commit or roll back together. Reads all decode rows through
 * readProducts, either once, as a Flow, or as LiveData.
 */
package ch.zenrizo.joe.room.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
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

import ch.zenrizo.joe.model.product.AppProduct;
import ch.zenrizo.joe.room.CustomConverters;
import ch.zenrizo.joe.room.DBProduct;
import ch.zenrizo.joe.room.DBProductArgument;
import ch.zenrizo.joe.room.ProductSyncStatus;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductDao_Impl extends ProductDao {
  // Shared column list and placeholders for both insert adapters; its order must match the indexes
  // bindProduct uses and the SET order of the UPDATE statement.
  private static final String INSERT_COLUMNS = " INTO `Product` (`productCode`,`machineId`,`position`,`textKey`,`image`,`customName`,`customImage`,`size`,`isOrder`,`uid`,`apiUid`,`parameterTimeStamp`,`positionTimeStamp`,`syncStatus`,`userId`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?)";

  private final RoomDatabase __db;

  // Replacing insert: a conflicting row is deleted and the new one written.
  private final EntityInsertionAdapter<DBProduct> __insertionAdapterOfDBProduct;

  private final CustomConverters __customConverters = new CustomConverters();

  private final EntityInsertionAdapter<DBProductArgument> __insertionAdapterOfDBProductArgument;

  // Ignoring insert: a conflicting row is kept and nothing is written.
  private final EntityInsertionAdapter<DBProduct> __insertionAdapterOfDBProduct_1;

  private final EntityDeletionOrUpdateAdapter<DBProduct> __deletionAdapterOfDBProduct;

  private final EntityDeletionOrUpdateAdapter<DBProduct> __updateAdapterOfDBProduct;

  private final SharedSQLiteStatement __preparedStmtOfDeleteProductsOfUser;

  // Takes the sync status as a raw long, so the caller converts it, unlike the entity paths that
  // go through fromProductSyncStatus.
  private final SharedSQLiteStatement __preparedStmtOfUpdateProductSyncStatus;

  public ProductDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBProduct = new EntityInsertionAdapter<DBProduct>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE" + INSERT_COLUMNS;
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, DBProduct entity) {
        bindProduct(statement, entity);
      }
    };
    this.__insertionAdapterOfDBProductArgument = new EntityInsertionAdapter<DBProductArgument>(__db) {
      @Override
      protected String createQuery() {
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
    this.__insertionAdapterOfDBProduct_1 = new EntityInsertionAdapter<DBProduct>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR IGNORE" + INSERT_COLUMNS;
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, DBProduct entity) {
        bindProduct(statement, entity);
      }
    };
    this.__deletionAdapterOfDBProduct = new EntityDeletionOrUpdateAdapter<DBProduct>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `Product` WHERE `uid` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, DBProduct entity) {
        statement.bindLong(1, entity.getUid());
      }
    };
    this.__updateAdapterOfDBProduct = new EntityDeletionOrUpdateAdapter<DBProduct>(__db) {
      @Override
      protected String createQuery() {
        // Parameters 1 to 15 are the same columns bindProduct fills, and 16 is the WHERE uid. OR
        // IGNORE skips a row whose update would break a constraint instead of failing the whole
        // batch.
        return "UPDATE OR IGNORE `Product` SET `productCode` = ?,`machineId` = ?,`position` = ?,`textKey` = ?,`image` = ?,`customName` = ?,`customImage` = ?,`size` = ?,`isOrder` = ?,`uid` = ?,`apiUid` = ?,`parameterTimeStamp` = ?,`positionTimeStamp` = ?,`syncStatus` = ?,`userId` = ? WHERE `uid` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, DBProduct entity) {
        bindProduct(statement, entity);
        // The original uid is bound again for the WHERE clause, after bindProduct has already set
        // it as column 10.
        statement.bindLong(16, entity.getUid());
      }
    };
    this.__preparedStmtOfDeleteProductsOfUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM product WHERE userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateProductSyncStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Product SET syncStatus = ? WHERE uid = ?";
        return _query;
      }
    };
  }

  // Binds SQL NULL for null, because bindString rejects null values.
  private static void bindString(SupportSQLiteStatement statement, int index, String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  // Indexes 1 to 15 follow INSERT_COLUMNS exactly; for example, index 10 is uid, which the insert
  // statements wrap in nullif so that 0 produces a new key.
  private void bindProduct(SupportSQLiteStatement statement, DBProduct entity) {
    bindString(statement, 1, entity.getProductCode());
    bindString(statement, 2, entity.getMachineId());
    statement.bindLong(3, entity.getPosition());
    bindString(statement, 4, entity.getTextKey());
    bindString(statement, 5, entity.getImage());
    bindString(statement, 6, entity.getCustomName());
    bindString(statement, 7, entity.getCustomImage());
    statement.bindLong(8, entity.getSize());
    final int _tmp = entity.isOrder() ? 1 : 0;
    statement.bindLong(9, _tmp);
    statement.bindLong(10, entity.getUid());
    bindString(statement, 11, entity.getApiUid());
    statement.bindLong(12, entity.getParameterTimeStamp());
    statement.bindLong(13, entity.getPositionTimeStamp());
    // Stores the enum as a long through the converter; readProducts reverses this with
    // toProductSyncStatus.
    statement.bindLong(14, __customConverters.fromProductSyncStatus(entity.getSyncStatus()));
    bindString(statement, 15, entity.getUserId());
  }

  @Override
  public long insert(final DBProduct product) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the written row, which is the new uid when the product came in with
      // uid 0.
      final long _result = __insertionAdapterOfDBProduct.insertAndReturnId(product);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void insertArguments(final List<DBProductArgument> arguments) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDBProductArgument.insert(arguments);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected long insertNew(final DBProduct product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Under INSERT OR IGNORE a conflicting product writes nothing, and the insert reports -1
      // instead of a row id.
      final long _result = __insertionAdapterOfDBProduct_1.insertAndReturnId(product);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int insertProduct(final AppProduct product, final String userId) {
    // The superclass logic runs inside this transaction, so its several writes commit together,
    // and an exception rolls all of them back.
    __db.beginTransaction();
    try {
      final int _result = super.insertProduct(product, userId);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DBProduct insertOrder(final String machineId, final DBProduct product,
      final List<DBProductArgument> arguments, final int position) {
    __db.beginTransaction();
    try {
      final DBProduct _result = super.insertOrder(machineId, product, arguments, position);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object insertNewProduct(final String machineId, final String userId,
      final DBProduct product, final List<DBProductArgument> arguments, final int position,
      final Continuation<? super DBProduct> $completion) {
    // withTransaction keeps one transaction open across the suspending superclass call, so the
    // product and argument writes it makes commit together or not at all.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> ProductDao_Impl.super.insertNewProduct(machineId, userId, product, arguments, position, __cont), $completion);
  }

  @Override
  public Object markSynced(final int productUid, final boolean clearSent,
      final boolean clearChecked, final Continuation<? super Unit> $completion) {
    // Runs the superclass sync bookkeeping as one transaction, so its reads and updates see a
    // consistent state.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> ProductDao_Impl.super.markSynced(productUid, clearSent, clearChecked, __cont), $completion);
  }

  @Override
  public void delete(final DBProduct... product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes each product by uid in one transaction; entities with no matching row are skipped.
      __deletionAdapterOfDBProduct.handleMultiple(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object update(final DBProduct[] product, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfDBProduct.handleMultiple(product);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteProductsOfUser(final String userId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProductsOfUser.acquire();
        // A null userId binds NULL, and userId = NULL matches no rows, so nothing is deleted in
        // that case.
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
          __preparedStmtOfDeleteProductsOfUser.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  protected Object updateProductSyncStatus(final int productUid, final long syncStatus,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProductSyncStatus.acquire();
        _stmt.bindLong(1, syncStatus);
        _stmt.bindLong(2, productUid);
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
          __preparedStmtOfUpdateProductSyncStatus.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteSyncedProductsNotInList(final String userId, final List<String> apiUidList,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The number of placeholders depends on the list size, so the SQL is rebuilt on every
        // call. Example: three apiUids give NOT IN (?,?,?), with userId at index 1 and the apiUids
        // at 2, 3 and 4.
        _stringBuilder.append("DELETE FROM product WHERE userId LIKE ? AND apiUid NOT IN (");
        final int _inputSize = apiUidList.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // Only non-order products whose syncStatus is 0 or 2 are eligible, so rows in any other
        // sync state stay even when their apiUid is not in the list.
        _stringBuilder.append(") AND isOrder = 0 AND syncStatus in (0, 2)");
        final String _sql = _stringBuilder.toString();
        // A fresh statement is compiled for each call because its text varies; it is closed in the
        // finally after the transaction ends.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        bindString(_stmt, 1, userId);
        int _argIndex = 2;
        for (String _item : apiUidList) {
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
  public List<DBProduct> getProducts(final String machineId) {
    // Blocking query; LIKE lets % and _ in machineId act as wildcards and compares ASCII
    // case-insensitively.
    return queryList("select * from product where machineId like ? AND isOrder = 0 ", machineId);
  }

  @Override
  public List<DBProduct> getProductsOfUser(final String userId) {
    return queryList("SELECT * FROM product WHERE userId LIKE ? AND isOrder = 0", userId);
  }

  @Override
  public List<DBProduct> getUnSyncedProducts(final String userId) {
    // Returns non-order products of the user whose stored syncStatus is anything other than 0.
    return queryList("SELECT * FROM product WHERE userId LIKE ? AND isOrder = 0 AND syncStatus != 0", userId);
  }

  @Override
  public List<DBProduct> getOrders(final String machineId) {
    return queryList("SELECT * FROM product WHERE machineId LIKE ? AND isOrder = 1", machineId);
  }

  @Override
  public DBProduct getProductByApiUid(final String apiUid) {
    final List<DBProduct> _list = queryList("SELECT * FROM product WHERE apiUid LIKE ?", apiUid);
    // The whole match list is read, and without ORDER BY the first row SQLite returns wins; no
    // match gives null.
    return _list.isEmpty() ? null : _list.get(0);
  }

  // Shared path for the blocking single-argument list queries: bind, query, decode, then close the
  // cursor before releasing the pooled query.
  private List<DBProduct> queryList(final String _sql, final String arg) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    bindString(_statement, 1, arg);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readProducts(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Overload for pooled queries, with the same null-to-NULL rule as the statement version above.
  private static void bindString(RoomSQLiteQuery statement, int index, String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  @Override
  public Flow<List<DBProduct>> getProductsFlow(final String machineId, final String userId,
      final boolean isOrder) {
    final String _sql = "select * from product where machineId like ? AND userId like ? AND isOrder = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    bindString(_statement, 1, machineId);
    bindString(_statement, 2, userId);
    final int _tmp = isOrder ? 1 : 0;
    // The boolean is bound as 1 or 0 to match how bindProduct stores isOrder.
    _statement.bindLong(3, _tmp);
    // Re-runs and emits a new list after any write to the product table; the statement is kept for
    // those re-runs and released in finalize.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"product"}, new Callable<List<DBProduct>>() {
      @Override
      public List<DBProduct> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readProducts(_cursor);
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

  @Override
  public LiveData<List<DBProduct>> getOrdersLive(final String machineId) {
    final String _sql = "SELECT * FROM product WHERE machineId LIKE ? AND isOrder = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    bindString(_statement, 1, machineId);
    // Same re-query-on-change behaviour as the Flow, delivered as LiveData through the
    // invalidation tracker.
    return __db.getInvalidationTracker().createLiveData(new String[] {"product"}, false, new Callable<List<DBProduct>>() {
      @Override
      public List<DBProduct> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readProducts(_cursor);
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

  @Override
  public Object getProductByProductUid(final int uid,
      final Continuation<? super DBProduct> $completion) {
    final String _sql = "SELECT * FROM product WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, uid);
    return executeSingle(_statement, $completion);
  }

  @Override
  public Object getProductByProductCode(final String machineId, final String productCode,
      final String userId, final Continuation<? super DBProduct> $completion) {
    final String _sql = "SELECT * FROM product WHERE machineId LIKE ? AND userId like ? AND productCode LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    bindString(_statement, 1, machineId);
    bindString(_statement, 2, userId);
    bindString(_statement, 3, productCode);
    return executeSingle(_statement, $completion);
  }

  // Each statement passed here is released after its one read, so the caller must not reuse it.
  // The cancellation signal lets a cancelled coroutine abort the query.
  private Object executeSingle(final RoomSQLiteQuery _statement,
      final Continuation<? super DBProduct> $completion) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DBProduct>() {
      @Override
      public DBProduct call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<DBProduct> _list = readProducts(_cursor);
          // Returns the first decoded row, or null when nothing matched.
          return _list.isEmpty() ? null : _list.get(0);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  protected Object getProductSyncStatus(final int productUid,
      final Continuation<? super Long> $completion) {
    final String _sql = "SELECT syncStatus FROM Product WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, productUid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // Returns null both when no row has this uid and when the column is NULL.
          if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
            _result = _cursor.getLong(0);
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

  // Column indexes are resolved once per cursor, before the loop. Nullable text columns are
  // null-checked, while numeric columns are read directly.
  private List<DBProduct> readProducts(Cursor _cursor) {
    final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "productCode");
    final int _cursorIndexOfMachineId = CursorUtil.getColumnIndexOrThrow(_cursor, "machineId");
    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
    final int _cursorIndexOfTextKey = CursorUtil.getColumnIndexOrThrow(_cursor, "textKey");
    final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
    final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "customName");
    final int _cursorIndexOfCustomImage = CursorUtil.getColumnIndexOrThrow(_cursor, "customImage");
    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
    final int _cursorIndexOfIsOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "isOrder");
    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
    final int _cursorIndexOfApiUid = CursorUtil.getColumnIndexOrThrow(_cursor, "apiUid");
    final int _cursorIndexOfParameterTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "parameterTimeStamp");
    final int _cursorIndexOfPositionTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "positionTimeStamp");
    final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
    final List<DBProduct> _result = new ArrayList<DBProduct>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final String _tmpProductCode = _cursor.isNull(_cursorIndexOfProductCode) ? null : _cursor.getString(_cursorIndexOfProductCode);
      final String _tmpMachineId = _cursor.isNull(_cursorIndexOfMachineId) ? null : _cursor.getString(_cursorIndexOfMachineId);
      final int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
      final String _tmpTextKey = _cursor.isNull(_cursorIndexOfTextKey) ? null : _cursor.getString(_cursorIndexOfTextKey);
      final String _tmpImage = _cursor.isNull(_cursorIndexOfImage) ? null : _cursor.getString(_cursorIndexOfImage);
      final String _tmpCustomName = _cursor.isNull(_cursorIndexOfCustomName) ? null : _cursor.getString(_cursorIndexOfCustomName);
      final String _tmpCustomImage = _cursor.isNull(_cursorIndexOfCustomImage) ? null : _cursor.getString(_cursorIndexOfCustomImage);
      final int _tmpSize = _cursor.getInt(_cursorIndexOfSize);
      // Any non-zero stored value counts as an order.
      final boolean _tmpIsOrder = _cursor.getInt(_cursorIndexOfIsOrder) != 0;
      final int _tmpUid = _cursor.getInt(_cursorIndexOfUid);
      final String _tmpApiUid = _cursor.isNull(_cursorIndexOfApiUid) ? null : _cursor.getString(_cursorIndexOfApiUid);
      final long _tmpParameterTimeStamp = _cursor.getLong(_cursorIndexOfParameterTimeStamp);
      final long _tmpPositionTimeStamp = _cursor.getLong(_cursorIndexOfPositionTimeStamp);
      final ProductSyncStatus _tmpSyncStatus = __customConverters.toProductSyncStatus(_cursor.getLong(_cursorIndexOfSyncStatus));
      final String _tmpUserId = _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId);
      _result.add(new DBProduct(_tmpProductCode,_tmpMachineId,_tmpPosition,_tmpTextKey,_tmpImage,_tmpCustomName,_tmpCustomImage,_tmpSize,_tmpIsOrder,_tmpUid,_tmpApiUid,_tmpParameterTimeStamp,_tmpPositionTimeStamp,_tmpSyncStatus,_tmpUserId));
    }
    return _result;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
