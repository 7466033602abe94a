/*
 * Keeps per-user AppSettings rows and offers insert, delete and query calls over them; deletion
 * identifies a row by userId and settingName. Writes are suspend calls run through
 * CoroutinesRoom.execute inside a transaction. One-shot reads run outside a transaction with a
 * CancellationSignal, so cancelling the coroutine can stop the query, and two reads return Flows
 * that re-run when AppSettings changes. The two insertion adapters share bindAppSetting and differ
 * only in their conflict rule: replace for insertReplace, ignore for both insert overloads.
 * insertOrUpdate runs the AppSettingsDao superclass logic inside one transaction.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import ch.zenrizo.joe.api.model.AppSetting;

import java.lang.Class;
import java.lang.Exception;
import java.lang.Long;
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
public final class AppSettingsDao_Impl extends AppSettingsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AppSetting> __insertionAdapterOfAppSetting;

  // This _1 adapter is the OR IGNORE variant, used by both insert overloads.
  private final EntityInsertionAdapter<AppSetting> __insertionAdapterOfAppSetting_1;

  private final EntityDeletionOrUpdateAdapter<AppSetting> __deletionAdapterOfAppSetting;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSettingsOfUser;

  public AppSettingsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppSetting = new EntityInsertionAdapter<AppSetting>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE removes any row that conflicts on a unique key and writes this one in its
        // place.
        return "INSERT OR REPLACE INTO `AppSettings` (`uid`,`userId`,`timestamp`,`settingName`,`settingValue`,`synced`,`deleted`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, AppSetting entity) {
        bindAppSetting(statement, entity);
      }
    };
    this.__insertionAdapterOfAppSetting_1 = new EntityInsertionAdapter<AppSetting>(__db) {
      @Override
      protected String createQuery() {
        // OR IGNORE skips a conflicting row and leaves the stored one as it was.
        return "INSERT OR IGNORE INTO `AppSettings` (`uid`,`userId`,`timestamp`,`settingName`,`settingValue`,`synced`,`deleted`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, AppSetting entity) {
        bindAppSetting(statement, entity);
      }
    };
    this.__deletionAdapterOfAppSetting = new EntityDeletionOrUpdateAdapter<AppSetting>(__db) {
      @Override
      protected String createQuery() {
        // Deletion matches on userId and settingName, not on uid, so every row with that pair is
        // removed.
        return "DELETE FROM `AppSettings` WHERE `userId` = ? AND `settingName` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, AppSetting entity) {
        // A null userId or settingName binds NULL. Because = NULL is never true in SQL, such a
        // setting deletes nothing.
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        if (entity.getSettingName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSettingName());
        }
      }
    };
    this.__preparedStmtOfDeleteAllSettingsOfUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM AppSettings WHERE userId = ?";
        return _query;
      }
    };
  }

  private static void bindAppSetting(SupportSQLiteStatement statement, AppSetting entity) {
    // Placeholders 1 to 7 follow the column order shared by both insert statements: uid, userId,
    // timestamp, settingName, settingValue, synced, deleted. Nullable strings are bound as NULL.
    if (entity.getUid() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getUid());
    }
    if (entity.getUserId() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getUserId());
    }
    statement.bindLong(3, entity.getTimestamp());
    if (entity.getSettingName() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getSettingName());
    }
    if (entity.getSettingValue() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getSettingValue());
    }
    // synced and deleted are stored as 1 or 0 and read back as true for any non-zero value.
    final int _tmp = entity.getSynced() ? 1 : 0;
    statement.bindLong(6, _tmp);
    final int _tmp_1 = entity.getDeleted() ? 1 : 0;
    statement.bindLong(7, _tmp_1);
  }

  @Override
  public Object insertReplace(final AppSetting setting, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // insertAndReturnId returns the row id of the written row.
          final Long _result = __insertionAdapterOfAppSetting.insertAndReturnId(setting);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insert(final AppSetting setting, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // When OR IGNORE skips a conflicting row, the id returned is -1 rather than a new row
          // id.
          final Long _result = __insertionAdapterOfAppSetting_1.insertAndReturnId(setting);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insert(final List<AppSetting> settings,
      final Continuation<? super List<Long>> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // The settings are inserted in list order, and each one's id, or -1 when it is ignored,
          // appears at the same index of the returned list. The whole batch shares one
          // transaction, so a failure undoes all of it.
          final List<Long> _result = __insertionAdapterOfAppSetting_1.insertAndReturnIdsList(settings);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAppSettings(final AppSetting[] appSettings,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple deletes each array entry by its userId and settingName, all within this
          // single transaction.
          __deletionAdapterOfAppSetting.handleMultiple(appSettings);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertOrUpdate(final AppSetting setting, final Continuation<? super Long> $completion) {
    // withTransaction runs the superclass insertOrUpdate as a suspend block inside one
    // transaction, so its steps commit or roll back together. AppSettingsDao_Impl.super calls the
    // superclass body; calling this override again would recurse.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> AppSettingsDao_Impl.super.insertOrUpdate(setting, __cont), $completion);
  }

  @Override
  public Object deleteAllSettingsOfUser(final String userId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Binding happens before the transaction begins. The outer finally returns the shared
        // statement even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSettingsOfUser.acquire();
        int _argIndex = 1;
        // A null userId binds NULL, and userId = NULL matches no row, so nothing is deleted.
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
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
          __preparedStmtOfDeleteAllSettingsOfUser.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getAppSetting(final String settingName, final String userId,
      final Continuation<? super AppSetting> $completion) {
    // LIKE matches userId and settingName with ASCII letters compared regardless of case, and
    // treats % and _ as wildcards. A null argument makes the comparison NULL, so no row matches.
    final String _sql = "SELECT * FROM AppSettings WHERE userId LIKE ? AND settingName LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // bindNameAndUser takes userId before settingName to match the placeholder order in the SQL,
    // which is the reverse of this method's parameter order.
    bindNameAndUser(_statement, userId, settingName);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag runs the read outside a transaction, and the CancellationSignal lets
    // cancelling the coroutine interrupt the query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<AppSetting>() {
      @Override
      public AppSetting call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final AppSetting _result;
          // Only the first match is returned, or null if nothing matches.
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_chZenrizoJoeApiModelAppSetting(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // This read runs once, so its statement is released here; the Flow queries below release
          // theirs in finalize instead.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<AppSetting> getAppSettingFlow(final String settingName, final String userId) {
    final String _sql = "SELECT * FROM AppSettings WHERE userId LIKE ? AND settingName LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    bindNameAndUser(_statement, userId, settingName);
    // The Callable re-runs whenever AppSettings is written and emits the first matching setting,
    // or null. The single statement is therefore kept until finalize.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"AppSettings"}, new Callable<AppSetting>() {
      @Override
      public AppSetting call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final AppSetting _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_chZenrizoJoeApiModelAppSetting(_cursor);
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
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<AppSetting>> getAll(final String userId) {
    // Emits every setting whose userId matches the pattern, again after each AppSettings change,
    // and an empty list when none match.
    final String _sql = "SELECT * FROM AppSettings WHERE userId LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"AppSettings"}, new Callable<List<AppSetting>>() {
      @Override
      public List<AppSetting> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<AppSetting> _result = new ArrayList<AppSetting>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_chZenrizoJoeApiModelAppSetting(_cursor));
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

  @Override
  public Object getAllUnSynced(final String userId,
      final Continuation<? super List<AppSetting>> $completion) {
    // synced is stored as 0 or 1, so NOT synced keeps only the rows written with synced false.
    final String _sql = "SELECT * FROM AppSettings WHERE userId LIKE ? AND NOT synced";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AppSetting>>() {
      @Override
      public List<AppSetting> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<AppSetting> _result = new ArrayList<AppSetting>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_chZenrizoJoeApiModelAppSetting(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Binds userId to placeholder 1 and settingName to placeholder 2, using NULL for a null
  // argument.
  private static void bindNameAndUser(RoomSQLiteQuery _statement, String userId, String settingName) {
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (settingName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, settingName);
    }
  }

  private AppSetting __entityCursorConverter_chZenrizoJoeApiModelAppSetting(Cursor cursor) {
    // Indexes are looked up by name on each call, so the result does not depend on the column
    // order of SELECT *. String columns keep NULL as null, and timestamp is read as a long.
    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
    final int _cursorIndexOfSettingName = CursorUtil.getColumnIndexOrThrow(cursor, "settingName");
    final int _cursorIndexOfSettingValue = CursorUtil.getColumnIndexOrThrow(cursor, "settingValue");
    final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(cursor, "synced");
    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
    final String _tmpUid = cursor.isNull(_cursorIndexOfUid) ? null : cursor.getString(_cursorIndexOfUid);
    final String _tmpUserId = cursor.isNull(_cursorIndexOfUserId) ? null : cursor.getString(_cursorIndexOfUserId);
    final long _tmpTimestamp = cursor.getLong(_cursorIndexOfTimestamp);
    final String _tmpSettingName = cursor.isNull(_cursorIndexOfSettingName) ? null : cursor.getString(_cursorIndexOfSettingName);
    final String _tmpSettingValue = cursor.isNull(_cursorIndexOfSettingValue) ? null : cursor.getString(_cursorIndexOfSettingValue);
    final boolean _tmpSynced = cursor.getInt(_cursorIndexOfSynced) != 0;
    final boolean _tmpDeleted = cursor.getInt(_cursorIndexOfDeleted) != 0;
    return new AppSetting(_tmpUid,_tmpUserId,_tmpTimestamp,_tmpSettingName,_tmpSettingValue,_tmpSynced,_tmpDeleted);
  }

  public static List<Class<?>> getRequiredConverters() {
    // No required converters are reported for this DAO.
    return Collections.emptyList();
  }
}
