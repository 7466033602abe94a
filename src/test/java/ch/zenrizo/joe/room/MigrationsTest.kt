/*
 * Opens an in-memory SQLite database at version 42 with one ProductArgument table, fills it with
 * F0 preselect names and one F1 row, runs Migration_42_43 and compares every value, in insertion
 * order, with the expected text.
 */
package ch.zenrizo.joe.room

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import ch.zenrizo.joe.model.enums.PreselectType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// a plain Application: the migrations need no Hilt graph
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MigrationsTest {

    /**
     * A null name keeps the database in memory; version 42 makes onCreate create the table before
     * any insert.
     */
    private fun openAt42(): SupportSQLiteDatabase =
        FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication())
                .name(null)
                .callback(object : SupportSQLiteOpenHelper.Callback(42) {
                    override fun onCreate(db: SupportSQLiteDatabase) =
                        db.execSQL("CREATE TABLE ProductArgument (uid INTEGER PRIMARY KEY, argument TEXT, value TEXT)")
                    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
                }).build()
        ).writableDatabase

    @Test
    fun preselectNamesOfF0BecomeTheBitsThatPreselectTypeDecodes() {
        val db = openAt42()
        val names = listOf("NONE_ITEM", "COLD_BREW_ITEM", "EXTRA_SHOT_ITEM", "DOUBLE_SHOT_ITEM", "powder_item", "SWEET_FOAM_ITEM")
        names.forEach { db.execSQL("INSERT INTO ProductArgument (argument, value) VALUES ('F0', ?)", arrayOf(it)) }
        // This F1 row holds a preselect name too, yet must come back with its text unchanged.
        db.execSQL("INSERT INTO ProductArgument (argument, value) VALUES ('F1', 'POWDER_ITEM')")

        Migration_42_43.migrate(db)

        // uid, the INTEGER PRIMARY KEY, rises with each insert, so this order matches names.
        val values = db.query("SELECT value FROM ProductArgument ORDER BY uid").use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }
        // Each F0 value becomes the id of the uppercased name's PreselectType, so "powder_item"
        // maps as POWDER_ITEM does.
        assertEquals(names.map { PreselectType.valueOf(it.uppercase()).id.toString() } + "POWDER_ITEM", values)
    }
}
