/*
 * Each value upgrades the Room database by exactly one schema version, running raw SQL on the
 * SupportSQLiteDatabase passed to migrate. The steps work on tables shared across versions, so
 * each one assumes the columns left by the step before it. For example, 29→30 indexes Product's
 * page and index columns, and 33→34 later folds them into position. The objects are defined out of
 * version order here, so their numbers, not their order in this file, set the sequence.
 */
package ch.zenrizo.joe.room

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

// Replaces page/index of a product with a single position (8 products per page).
val MIGRATION_33_34: Migration = object : Migration(33, 34) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Product is rebuilt, not altered, because page and index are removed. The new table is
        // created first, under a temporary name.
        database.execSQL("CREATE TABLE IF NOT EXISTS `new_Product` (`productCode` TEXT NOT NULL, `machineId` TEXT NOT NULL, `position` INTEGER NOT NULL, `textKey` TEXT NOT NULL, `image` TEXT NOT NULL, `customName` TEXT, `customImage` TEXT, `size` INTEGER NOT NULL, `isOrder` INTEGER NOT NULL, `preselectType` TEXT NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // Copying uid keeps each row's id. For example, page 2 with index 3 becomes position 8*2+3
        // = 19.
        database.execSQL("INSERT INTO `new_Product` (`productCode`, `machineId`, `position`, `textKey`, `image`, `customName`, `customImage`, `size`, `isOrder`, `preselectType`, `uid`) SELECT `productCode`, `machineId`, 8 * `page` + `index`, `textKey`, `image`, `customName`, `customImage`, `size`, `isOrder`, `preselectType`, `uid` FROM `Product`")
        database.execSQL("DROP TABLE `Product`")
        // The rename only works after the old Product table is dropped, since the name must be
        // free.
        database.execSQL("ALTER TABLE `new_Product` RENAME TO `Product`")
    }
}

val MIGRATION_32_33 = object : Migration(32, 33) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // ALTER TABLE ADD on a NOT NULL column needs a default, so every existing CMUtil row gets
        // 1 in all three new columns.
        database.execSQL("ALTER TABLE `CMUtil` ADD `frotherInstructions` INTEGER NOT NULL DEFAULT (1)")
        database.execSQL("ALTER TABLE `CMUtil` ADD `grinderInstructions` INTEGER NOT NULL DEFAULT (1)")
        database.execSQL("ALTER TABLE `CMUtil` ADD `cEyeInstructions` INTEGER NOT NULL DEFAULT (1)")

    }
}

val MIGRATION_31_32 = object : Migration(31, 32) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // ON DELETE CASCADE removes a machine's limits together with its CoffeeMachine row, as
        // long as SQLite foreign-key enforcement is on.
        database.execSQL("CREATE TABLE IF NOT EXISTS `ProductArgumentLimits` (`machineId` TEXT NOT NULL, `serialNumber` INTEGER NOT NULL, `productCode` TEXT NOT NULL, `argument` TEXT NOT NULL, `min` INTEGER NOT NULL, `max` INTEGER NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`machineId`) REFERENCES `CoffeeMachine`(`machineId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // The unique index allows at most one min/max pair per machine, serial number, product and
        // argument.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ProductArgumentLimits_machineId_serialNumber_productCode_argument` ON `ProductArgumentLimits` (`machineId`, `serialNumber`, `productCode`, `argument`)")
    }
}

val MIGRATION_30_31 = object : Migration(30, 31) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Existing machines get 0 (false).
        database.execSQL("ALTER TABLE CoffeeMachine ADD COLUMN removedManually INTEGER NOT NULL DEFAULT 0")
    }
}

val MIGRATION_29_30 = object : Migration(29, 30) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // The new index is created before the old one is dropped. Creating it fails if existing
        // rows already share all four values. Adding isOrder lets the same page and index appear
        // once per isOrder value.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Product_machineId_page_index_isOrder` ON `Product` (`machineId`, `page`, `index`, `isOrder`)")
        database.execSQL("DROP INDEX IF EXISTS `index_Product_machineId_page_index`")
    }
}

val Migration_38_39 = object : Migration(38, 39) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Every CoffeeMachine row is copied with its id, article number and custom name.
        database.execSQL("INSERT INTO `UserCoffeeMachine` (`machineId`, `articleNumber`, `customName`) SELECT `machineId`, `articleNumber`, `customName` FROM `CoffeeMachine`")
    }
}

// Left-pads the part of every machineId after the first 8 characters with zeros to 6 digits.
val Migration_39_40 = object : Migration(39, 40) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.run {
            // For example, ABCDEFGH123 becomes ABCDEFGH000123. A tail longer than 6 characters
            // keeps only its last 6, and an id of 8 or fewer characters gets 000000 appended.
            execSQL("update AlertMachine set machineId = substr(machineId, 1, 8) || substr('000000' || substr(machineId, 9), -6)")
            // The same expression is applied to every table that holds machineId, so ids that
            // matched across tables before still match afterwards.
            execSQL("update CMUtil set machineId = substr(machineId, 1, 8) || substr('000000' || substr(machineId, 9), -6)")
            execSQL("update CoffeeMachine set machineId = substr(machineId, 1, 8) || substr('000000' || substr(machineId, 9), -6)")
            execSQL("update Product set machineId = substr(machineId, 1, 8) || substr('000000' || substr(machineId, 9), -6)")
            execSQL("update ProductArgumentLimits set machineId = substr(machineId, 1, 8) || substr('000000' || substr(machineId, 9), -6)")
            execSQL("update Security set machineId = substr(machineId, 1, 8) || substr('000000' || substr(machineId, 9), -6)")
            execSQL("update UserCoffeeMachine set machineId = substr(machineId, 1, 8) || substr('000000' || substr(machineId, 9), -6)")
        }
    }
}

val Migration_42_43 = object : Migration(42, 43) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.run {
            // Each F0 value stored as a name becomes its own number (0, 1, 2, 4, 8 or 16). LIKE
            // without wildcards matches the name, ignoring ASCII case. Rows with any other value
            // stay unchanged.
            execSQL("update ProductArgument set value = 0 where value like 'NONE_ITEM' AND argument='F0'")
            execSQL("update ProductArgument set value = 1 where value like 'COLD_BREW_ITEM' AND argument='F0'")
            execSQL("update ProductArgument set value = 2 where value like 'EXTRA_SHOT_ITEM' AND argument='F0'")
            execSQL("update ProductArgument set value = 4 where value like 'DOUBLE_SHOT_ITEM' AND argument='F0'")
            execSQL("update ProductArgument set value = 8 where value like 'POWDER_ITEM' AND argument='F0'")
            execSQL("update ProductArgument set value = 16 where value like 'SWEET_FOAM_ITEM' AND argument='F0'")
        }

    }
}
