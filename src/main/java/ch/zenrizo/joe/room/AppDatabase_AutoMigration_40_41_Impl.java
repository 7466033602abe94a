/*
 * Room migration from schema 40 to 41 that creates the UsageStatistic and HappyMoment tables, each
 * keyed by an auto-incrementing integer uid. Existing tables are not touched.
 */
package ch.zenrizo.joe.room;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

// Schema version 40 to 41
/**
 * add database Tables
 */
class AppDatabase_AutoMigration_40_41_Impl extends Migration {
  public AppDatabase_AutoMigration_40_41_Impl() {
    super(40, 41);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase database) {
    database.execSQL("CREATE TABLE IF NOT EXISTS `UsageStatistic` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `shortDate` TEXT NOT NULL, `event` TEXT NOT NULL)");
    // Because of IF NOT EXISTS, a table already present under either name is kept as it is,
    // whatever columns it has.
    database.execSQL("CREATE TABLE IF NOT EXISTS `HappyMoment` (`userIsHappy` INTEGER NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER NOT NULL, `versionName` TEXT NOT NULL, `versionCode` INTEGER NOT NULL)");
  }
}
