/*
 * Room migration from schema 34 to 35 that only adds two new tables and leaves existing tables and
 * rows untouched.
 */
package ch.zenrizo.joe.room;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

// Schema version 34 to 35
class AppDatabase_AutoMigration_34_35_Impl extends Migration {
  public AppDatabase_AutoMigration_34_35_Impl() {
    super(34, 35);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase database) {
    // IF NOT EXISTS lets this statement succeed when the table already exists. UserAddress is
    // keyed on its text uid alone, and every column except userId is NOT NULL.
    database.execSQL("CREATE TABLE IF NOT EXISTS `UserAddress` (`uid` TEXT NOT NULL, `userId` TEXT, `addressName` TEXT NOT NULL, `title` TEXT NOT NULL, `firstName` TEXT NOT NULL, `surName` TEXT NOT NULL, `company` TEXT NOT NULL, `streetNo` TEXT NOT NULL, `postCode` TEXT NOT NULL, `city` TEXT NOT NULL, `country` TEXT NOT NULL, `state` TEXT NOT NULL, `phone` TEXT NOT NULL, PRIMARY KEY(`uid`))");
    // The composite key on userId plus settingName allows one row per setting name for each user.
    // uid is nullable and is not part of the key.
    database.execSQL("CREATE TABLE IF NOT EXISTS `AppSettings` (`uid` TEXT, `userId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `settingName` TEXT NOT NULL, `settingValue` TEXT NOT NULL, `synced` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`userId`, `settingName`))");
  }
}
