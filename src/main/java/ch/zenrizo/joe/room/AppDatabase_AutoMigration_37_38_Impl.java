/*
 * Room migration from schema 37 to 38 that rebuilds Product to add sync-related columns. It copies
 * the rows into a new table, swaps that table in, and then adds a unique index.
 */
package ch.zenrizo.joe.room;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

// Schema version 37 to 38
class AppDatabase_AutoMigration_37_38_Impl extends Migration {
  public AppDatabase_AutoMigration_37_38_Impl() {
    super(37, 38);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase database) {
    // The new columns are apiUid, both timestamps, syncStatus and userId, and each has a default.
    database.execSQL("CREATE TABLE IF NOT EXISTS `_new_Product` (`productCode` TEXT NOT NULL, `machineId` TEXT NOT NULL, `position` INTEGER NOT NULL, `textKey` TEXT NOT NULL, `image` TEXT NOT NULL, `customName` TEXT, `customImage` TEXT, `size` INTEGER NOT NULL, `isOrder` INTEGER NOT NULL, `preselectType` TEXT NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `apiUid` TEXT DEFAULT NULL, `parameterTimeStamp` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `positionTimeStamp` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `syncStatus` INTEGER NOT NULL DEFAULT 0, `userId` TEXT NOT NULL DEFAULT '')");
    // The new columns are left out of the copy, so copied rows get their defaults: apiUid null,
    // both timestamps the current time, syncStatus 0 and userId the empty string.
    database.execSQL("INSERT INTO `_new_Product` (`productCode`,`machineId`,`position`,`textKey`,`image`,`customName`,`customImage`,`size`,`isOrder`,`preselectType`,`uid`) SELECT `productCode`,`machineId`,`position`,`textKey`,`image`,`customName`,`customImage`,`size`,`isOrder`,`preselectType`,`uid` FROM `Product`");
    database.execSQL("DROP TABLE `Product`");
    database.execSQL("ALTER TABLE `_new_Product` RENAME TO `Product`");
    // The index is created after the rename so that it belongs to the final table. SQLite treats
    // NULLs in a unique index as distinct, so two rows that differ only by a null apiUid do not
    // conflict.
    database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Product_machineId_position_isOrder_userId_apiUid` ON `Product` (`machineId`, `position`, `isOrder`, `userId`, `apiUid`)");
  }
}
