/*
 * Implements Room persistence for happy-moment records and usage-statistic events, mapping each
 * entity to and from SQLite rows through a shared CustomConverters instance. Writes go through
 * insertion adapters or a reusable prepared DELETE, each inside an explicit transaction run by
 * CoroutinesRoom.execute, so callers suspend until the work commits. Reads either run once on a
 * cancellable coroutine or, for the full statistics list, return a Flow that re-queries whenever
 * the UsageStatistic table changes. The version-code queries let callers aggregate usage for one
 * app version and check for happy moments recorded in the current or earlier versions.
 */
package ch.zenrizo.joe.room.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import ch.zenrizo.joe.room.CustomConverters;
import ch.zenrizo.joe.room.HappyMoment;
import ch.zenrizo.joe.room.ShortDate;
import ch.zenrizo.joe.room.UsageEventType;
import ch.zenrizo.joe.room.UsageStatistic;
import ch.zenrizo.joe.room.UsageStatisticsResult;

import java.lang.Boolean;
import java.lang.Class;
import java.lang.Exception;
import java.lang.IllegalStateException;
import java.lang.Integer;
import java.lang.Long;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HappyMomentDao_Impl extends HappyMomentDao {
  // Database shared by every adapter, prepared statement and query below; all transactions begin
  // and end on it.
  private final RoomDatabase __db;

  // Builds and caches one compiled INSERT OR REPLACE for HappyMoment rows, so an existing row with
  // the same key is replaced rather than causing a conflict error.
  private final EntityInsertionAdapter<HappyMoment> __insertionAdapterOfHappyMoment;

  // One converter instance serves both entity types, turning Date, ShortDate and UsageEventType
  // values into storable columns and back.
  private final CustomConverters __customConverters = new CustomConverters();

  private final EntityInsertionAdapter<UsageStatistic> __insertionAdapterOfUsageStatistic;

  // Compiled once and reused across calls; acquire and release must be paired so the next caller
  // can get the statement back.
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldUsageStatistics;

  public HappyMomentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHappyMoment = new EntityInsertionAdapter<HappyMoment>(__db) {
      @Override
      protected String createQuery() {
        // nullif turns a uid of 0 into NULL, so an unsaved entity gets a fresh key from an integer
        // primary key column instead of overwriting row 0.
        return "INSERT OR REPLACE INTO `HappyMoment` (`userIsHappy`,`uid`,`date`,`versionName`,`versionCode`) VALUES (?,nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, HappyMoment entity) {
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        final int _tmp = entity.getUserIsHappy() ? 1 : 0;
        statement.bindLong(1, _tmp);
        statement.bindLong(2, entity.getUid());
        // The date becomes a plain long, and deleteOldUsageStatistics and the MAX(date) query
        // compare these stored numbers, not Date objects.
        final long _tmp_1 = __customConverters.fromDate(entity.getDate());
        statement.bindLong(3, _tmp_1);
        // A missing version name is bound as SQL NULL, because bindString cannot take null.
        if (entity.getVersionName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getVersionName());
        }
        statement.bindLong(5, entity.getVersionCode());
      }
    };
    this.__insertionAdapterOfUsageStatistic = new EntityInsertionAdapter<UsageStatistic>(__db) {
      @Override
      protected String createQuery() {
        // Here uid is the sixth placeholder, so bind sets it last; the column list and the bind
        // indexes must change together.
        return "INSERT OR REPLACE INTO `UsageStatistic` (`event`,`timestamp`,`shortDate`,`versionName`,`versionCode`,`uid`) VALUES (?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, UsageStatistic entity) {
        // The converter may return null for the event, in which case the column gets NULL rather
        // than a string.
        final String _tmp = __customConverters.fromUsageEventType(entity.getEvent());
        if (_tmp == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, _tmp);
        }
        final long _tmp_1 = __customConverters.fromDate(entity.getTimestamp());
        statement.bindLong(2, _tmp_1);
        final String _tmp_2 = __customConverters.fromShortDate(entity.getShortDate());
        if (_tmp_2 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_2);
        }
        if (entity.getVersionName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getVersionName());
        }
        statement.bindLong(5, entity.getVersionCode());
        statement.bindLong(6, entity.getUid());
      }
    };
    this.__preparedStmtOfDeleteOldUsageStatistics = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM UsageStatistic WHERE timestamp < ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertHappyMoment(final HappyMoment happyMoment,
      final Continuation<? super Long> $completion) {
    // The true flag runs the callable on Room's transaction executor. The explicit transaction
    // commits only if setTransactionSuccessful is reached; an exception skips it, and
    // endTransaction then rolls back.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the row id SQLite assigned or replaced, which is the new uid when the entity
          // came in with uid 0.
          final Long _result = __insertionAdapterOfHappyMoment.insertAndReturnId(happyMoment);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertUsageStatistic(final UsageStatistic usageStatistic,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfUsageStatistic.insertAndReturnId(usageStatistic);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  protected Object deleteOldUsageStatistics(final long thresholdDate,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction and released in the outer finally, so
        // it goes back to the shared slot even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldUsageStatistics.acquire();
        int _argIndex = 1;
        // The threshold must use the same long encoding fromDate writes into timestamp; each row
        // whose stored value is strictly smaller is removed.
        _stmt.bindLong(_argIndex, thresholdDate);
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
          __preparedStmtOfDeleteOldUsageStatistics.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<UsageStatistic>> getAllUsageStatistics() {
    final String _sql = "SELECT * FROM UsageStatistic";
    // Acquired once and bound to no arguments, this query object is reused on every Flow re-run,
    // so it cannot be released after the first read and is freed in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Naming UsageStatistic makes Room's invalidation tracker re-run call and emit a fresh list
    // after any write to that table.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"UsageStatistic"}, new Callable<List<UsageStatistic>>() {
      @Override
      public List<UsageStatistic> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfShortDate = CursorUtil.getColumnIndexOrThrow(_cursor, "shortDate");
          final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "versionName");
          final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          // The list is presized to the cursor's row count; an empty table yields an empty list,
          // never null.
          final List<UsageStatistic> _result = new ArrayList<UsageStatistic>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final UsageStatistic _item;
            final UsageEventType _tmpEvent;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfEvent)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfEvent);
            }
            // A NULL event column is passed to the converter as null, so the event field holds
            // whatever toUsageEventType returns for null.
            _tmpEvent = __customConverters.toUsageEventType(_tmp);
            final Date _tmpTimestamp;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfTimestamp);
            _tmpTimestamp = __customConverters.toDate(_tmp_1);
            final ShortDate _tmpShortDate;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfShortDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfShortDate);
            }
            _tmpShortDate = __customConverters.toShortDate(_tmp_2);
            // UsageStatistic needs a non-null ShortDate, so a NULL or unconvertible shortDate
            // column aborts the whole read with an exception instead of returning a partial list.
            if (_tmpShortDate == null) {
              throw new IllegalStateException("Expected NON-NULL 'ch.zenrizo.joe.room.ShortDate', but it was NULL.");
            }
            final String _tmpVersionName;
            if (_cursor.isNull(_cursorIndexOfVersionName)) {
              _tmpVersionName = null;
            } else {
              _tmpVersionName = _cursor.getString(_cursorIndexOfVersionName);
            }
            final int _tmpVersionCode;
            _tmpVersionCode = _cursor.getInt(_cursorIndexOfVersionCode);
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item = new UsageStatistic(_tmpEvent,_tmpTimestamp,_tmpShortDate,_tmpVersionName,_tmpVersionCode,_tmpUid);
            _result.add(_item);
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
  public Object getUsageStatisticResult(final int versionCode,
      final Continuation<? super UsageStatisticsResult> $completion) {
    // An aggregate with no GROUP BY always yields one row. LIKE without wildcards matches
    // case-insensitively for ASCII, so 'intake' also counts. Example: for versionCode 7 with
    // INTAKE rows on two days and one ORDER row on one of those days, countDistinctDays is 2 and
    // countTotalIntakes is 4, ORDER rows included.
    final String _sql = "SELECT COUNT(DISTINCT shortDate) as countDistinctDays, COUNT(event) as countTotalIntakes FROM UsageStatistic WHERE (event LIKE 'ORDER' OR event LIKE 'INTAKE') AND versionCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, versionCode);
    // The signal lets cancelling the calling coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<UsageStatisticsResult>() {
      @Override
      public UsageStatisticsResult call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCountDistinctDays = 0;
          final int _cursorIndexOfCountTotalIntakes = 1;
          final UsageStatisticsResult _result;
          // This branch always runs for this query, because even zero matching rows give counts of
          // 0; the throw only guards a missing row.
          if (_cursor.moveToFirst()) {
            final int _tmpCountDistinctDays;
            _tmpCountDistinctDays = _cursor.getInt(_cursorIndexOfCountDistinctDays);
            final int _tmpCountTotalIntakes;
            _tmpCountTotalIntakes = _cursor.getInt(_cursorIndexOfCountTotalIntakes);
            _result = new UsageStatisticsResult(_tmpCountDistinctDays,_tmpCountTotalIntakes);
          } else {
            throw new IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type <ch.zenrizo.joe.room.UsageStatisticsResult>.");
          }
          return _result;
        } finally {
          _cursor.close();
          // Released only after the cursor closes, because the pooled query object may be handed
          // to another caller once released.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  protected Object doesHappyMomentExistForThisVersion(final int versionCode,
      final Continuation<? super Boolean> $completion) {
    // EXISTS returns exactly one row holding 1 or 0, and LIMIT 1 stops the scan at the first
    // match.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM HappyMoment WHERE versionCode = ? LIMIT 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, versionCode);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            // Any non-zero value means a HappyMoment row carries this exact versionCode.
            _result = _tmp != 0;
          } else {
            _result = false;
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
  protected Object getDateLastHappyMomentForOlderVersions(final int versionCode,
      final Continuation<? super Long> $completion) {
    // MAX over no matching rows gives NULL, so a versionCode with no earlier HappyMoment rows
    // produces null. Example: with rows at versions 3 and 4 and versionCode 5, the latest stored
    // date among those rows is returned.
    final String _sql = "SELECT MAX(date) FROM HappyMoment WHERE versionCode < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, versionCode);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            // The null check is needed because getLong would read NULL as 0 and hide the no-row
            // case.
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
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
    }, $completion);
  }

  // The converters are instantiated directly in this class, so Room is given no converter types to
  // supply.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
