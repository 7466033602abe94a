/*
 * Room migration from schema 41 to 42 that adds version information to each UsageStatistic row.
 */
package ch.zenrizo.joe.room;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

// Schema version 41 to 42
/**
 * add Columns
 */
class AppDatabase_AutoMigration_41_42_Impl extends Migration {
  public AppDatabase_AutoMigration_41_42_Impl() {
    super(41, 42);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase database) {
    // SQLite needs a default when ALTER TABLE adds a NOT NULL column, so existing rows receive
    // '0.0.0' here and 0 in versionCode.
    database.execSQL("ALTER TABLE `UsageStatistic` ADD COLUMN `versionName` TEXT NOT NULL DEFAULT '0.0.0'");
    database.execSQL("ALTER TABLE `UsageStatistic` ADD COLUMN `versionCode` INTEGER NOT NULL DEFAULT 0");
  }
}
