/*
 * Room migration from schema 43 to 44 that rebuilds Product through a new table: it copies the
 * kept columns, drops the old table, renames the new one, restores the unique index and finally
 * runs the Migration_43_44 spec's post-migrate hook.
 */
package ch.zenrizo.joe.room;

import androidx.annotation.NonNull;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

// Schema version 43 to 44
/**
 * remove preselectType
 */
class AppDatabase_AutoMigration_43_44_Impl extends Migration {
  /**
   * The spec is created once with this migration object, and only its onPostMigrate hook is used,
   * at the very end of migrate.
   */
  private final AutoMigrationSpec callback = new Migration_43_44();

  public AppDatabase_AutoMigration_43_44_Impl() {
    super(43, 44);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase database) {
    database.execSQL("CREATE TABLE IF NOT EXISTS `_new_Product` (`productCode` TEXT NOT NULL, `machineId` TEXT NOT NULL, `position` INTEGER NOT NULL, `textKey` TEXT NOT NULL, `image` TEXT NOT NULL, `customName` TEXT, `customImage` TEXT, `size` INTEGER NOT NULL, `isOrder` INTEGER NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `apiUid` TEXT DEFAULT NULL, `parameterTimeStamp` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `positionTimeStamp` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `syncStatus` INTEGER NOT NULL DEFAULT 0, `userId` TEXT NOT NULL DEFAULT '')");
    // preselectType is absent from both column lists, so its values are discarded. Every other
    // column, including uid, is copied, which keeps the existing row ids.
    database.execSQL("INSERT INTO `_new_Product` (`productCode`,`machineId`,`position`,`textKey`,`image`,`customName`,`customImage`,`size`,`isOrder`,`uid`,`apiUid`,`parameterTimeStamp`,`positionTimeStamp`,`syncStatus`,`userId`) SELECT `productCode`,`machineId`,`position`,`textKey`,`image`,`customName`,`customImage`,`size`,`isOrder`,`uid`,`apiUid`,`parameterTimeStamp`,`positionTimeStamp`,`syncStatus`,`userId` FROM `Product`");
    database.execSQL("DROP TABLE `Product`");
    database.execSQL("ALTER TABLE `_new_Product` RENAME TO `Product`");
    // Dropping the old table also removed its indexes, so the unique index is rebuilt on the
    // renamed table.
    database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Product_machineId_position_isOrder_userId_apiUid` ON `Product` (`machineId`, `position`, `isOrder`, `userId`, `apiUid`)");
    // This hook runs last, so it sees the final Product schema.
    callback.onPostMigrate(database);
  }
}
