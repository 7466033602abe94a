/*
 * Auto-migration spec that drops the preselectType column from the Product table.
 */
package ch.zenrizo.joe.room

import androidx.room.DeleteColumn
import androidx.room.migration.AutoMigrationSpec

@DeleteColumn(tableName = "Product", columnName = "preselectType")
class Migration_43_44 : AutoMigrationSpec
