/*
 * Room migration from schema 35 to 36 that adds the UserCoffeeMachine table and rebuilds
 * UserAddress with a new key and looser columns. The rebuild creates a new table, copies the rows,
 * drops the old table and renames the new one.
 */
package ch.zenrizo.joe.room;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

// Schema version 35 to 36
class AppDatabase_AutoMigration_35_36_Impl extends Migration {
  public AppDatabase_AutoMigration_35_36_Impl() {
    super(35, 36);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase database) {
    // The composite key lets one machine appear once per user, and deleting a CoffeeMachine row
    // cascades to its rows here.
    database.execSQL("CREATE TABLE IF NOT EXISTS `UserCoffeeMachine` (`machineId` TEXT NOT NULL, `uid` TEXT DEFAULT null, `userId` TEXT NOT NULL DEFAULT '', `timeStamp` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `synced` INTEGER NOT NULL DEFAULT false, `deleted` INTEGER NOT NULL DEFAULT false, `customName` TEXT, `articleNumber` TEXT, PRIMARY KEY(`machineId`, `userId`), FOREIGN KEY(`machineId`) REFERENCES `CoffeeMachine`(`machineId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
    // uid becomes an auto-incrementing integer, every other column becomes nullable, and addressId
    // is new.
    database.execSQL("CREATE TABLE IF NOT EXISTS `_new_UserAddress` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `addressId` TEXT, `userId` TEXT, `addressName` TEXT, `title` TEXT, `firstName` TEXT, `surName` TEXT, `company` TEXT, `streetNo` TEXT, `postCode` TEXT, `city` TEXT, `country` TEXT, `state` TEXT, `phone` TEXT)");
    // addressId is not in the copy list, so every copied row gets null there.
    database.execSQL("INSERT INTO `_new_UserAddress` (`uid`,`userId`,`addressName`,`title`,`firstName`,`surName`,`company`,`streetNo`,`postCode`,`city`,`country`,`state`,`phone`) SELECT `uid`,`userId`,`addressName`,`title`,`firstName`,`surName`,`company`,`streetNo`,`postCode`,`city`,`country`,`state`,`phone` FROM `UserAddress`");
    // The old table must be dropped first so that its name is free for the rename.
    database.execSQL("DROP TABLE `UserAddress`");
    database.execSQL("ALTER TABLE `_new_UserAddress` RENAME TO `UserAddress`");
  }
}
