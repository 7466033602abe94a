/*
 * Defines the Room database for products, coffee machines, alerts, settings, addresses and
 * statistics, and keeps one shared instance of it in the companion object. getDatabase builds the
 * instance lazily under a ReentrantLock, and closeDatabase closes and clears it under the same
 * lock, so the next getDatabase call builds a new one. The test flag is only read while no
 * instance exists, so it must be set before the first getDatabase call to get an in-memory
 * database. Schema upgrades combine the auto-migrations declared in the annotation with the manual
 * migrations added in the builder.
 */
package ch.zenrizo.joe.room

import android.content.Context

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import ch.zenrizo.joe.api.model.AppSetting
import ch.zenrizo.joe.api.model.UserAddressList
import ch.zenrizo.joe.room.dao.AddressDao
import ch.zenrizo.joe.room.dao.AlertMachineDao
import ch.zenrizo.joe.room.dao.AppSettingsDao
import ch.zenrizo.joe.room.dao.CMUtilDao
import ch.zenrizo.joe.room.dao.CoffeeMachineDao
import ch.zenrizo.joe.room.dao.HappyMomentDao
import ch.zenrizo.joe.room.dao.ProductArgumentDao
import ch.zenrizo.joe.room.dao.ProductArgumentLimitsDao
import ch.zenrizo.joe.room.dao.ProductDao
import ch.zenrizo.joe.room.dao.SecurityDao
import ch.zenrizo.joe.room.dao.UserCoffeeMachineDao

import java.io.IOException
import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock

/**
 * Auto-migrations cover 34→38, 40→42 and 43→44, and the manual migrations cover 29→34, 38→40 and
 * 42→43, which together form a chain from 29 to 44; versions 0–28 are wiped instead of migrated.
 */
@Database(
    entities = [DBProduct::class, DBCoffeeMachine::class, UserCoffeeMachine::class, DBAlertMachine::class, DBProductArgument::class, DBSecurity::class, DBCMUtil::class, DBProductArgumentLimits::class, UserAddressList::class, AppSetting::class, UsageStatistic::class, HappyMoment::class],
    version = 44,
    exportSchema = true,
    autoMigrations =  [
        AutoMigration(from = 34, to = 35),
        AutoMigration(from = 35, to = 36),
        AutoMigration(from = 36, to = 37),
        AutoMigration(from = 37, to = 38),
        AutoMigration(from = 40, to = 41),
        AutoMigration(from = 41, to = 42),
        AutoMigration(from = 43, to = 44, spec = Migration_43_44::class)
    ]
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun productDao(): ProductDao
    abstract fun coffeeMachineDao(): CoffeeMachineDao
    abstract fun userCoffeeMachineDao(): UserCoffeeMachineDao
    abstract fun alertMachineDao(): AlertMachineDao
    abstract fun productArgumentDao(): ProductArgumentDao
    abstract fun coffeeMachineHashDao(): SecurityDao
    abstract fun cmUtilDao(): CMUtilDao
    abstract fun productArgumentLimitsDao(): ProductArgumentLimitsDao
    abstract fun addressDao(): AddressDao
    abstract fun happyMomentDao(): HappyMomentDao
    abstract fun appSettingsDao(): AppSettingsDao

    companion object {



        // Variable for locking access to DB
        private val lock = ReentrantLock()
        /**
         * Close the room database
         */
        @Throws(IOException::class)
        fun closeDatabase(){
            // When no instance exists, the call only resets INSTANCE; clearing it makes the next
            // getDatabase build a fresh database.
            lock.withLock {
                INSTANCE?.close()
                INSTANCE = null
            }
        }

        // The distinct instance of RoomDatabase
        private var INSTANCE: AppDatabase? = null

        // Database name
        private const val DB_NAME = "APP_DATABASE"

        /**
         * The lock stays held through the build, so two threads can't each create an instance; a
         * second caller waits and then receives the stored one, and the inline withLock lets
         * return leave getDatabase directly.
         */
        fun getDatabase(context: Context): AppDatabase {

            // Use lock to prevent concurrent access, to the singleton
            lock.withLock {
                // Return the instance if created.
                return INSTANCE ?: run {
                    // Else create it here
                    val builder = if (test) {
                        // In-memory database when testing
                        Room.inMemoryDatabaseBuilder(
                            context.applicationContext,
                            AppDatabase::class.java
                        )
                    } else {

                        // The application context is used so that the long-lived instance doesn't
                        // keep an Activity alive; downgrades drop the data rather than fail.
                        Room.databaseBuilder(
                            context.applicationContext,
                            AppDatabase::class.java,
                            DB_NAME
                        ).addMigrations(
                            MIGRATION_29_30,
                            MIGRATION_30_31,
                            MIGRATION_31_32,
                            MIGRATION_32_33,
                            MIGRATION_33_34,
                            Migration_38_39,
                            Migration_39_40,
                            Migration_42_43
                        ).fallbackToDestructiveMigrationFrom(
                            0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
                            10, 11, 12, 13, 14, 15, 16, 17,
                            18, 19, 20, 21, 22, 23, 24, 25,
                            26, 27, 28
                        ).fallbackToDestructiveMigrationOnDowngrade()
                    }
                    // Room opens the database and runs any migration only on first access, not in
                    // build(), so migration errors show up at the first query.
                    val instance = builder
                        .build()
                    INSTANCE = instance

                    // return instance
                    instance
                }
            }
        }
        /**
         * Changing this after an instance exists has no effect until closeDatabase clears it.
         */
        public var test = false;
    }
}
