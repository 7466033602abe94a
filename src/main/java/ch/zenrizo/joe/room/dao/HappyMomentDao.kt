/*
 * Stores usage statistics and happy moments, and decides through checkHappyMoment whether a happy
 * moment may be shown. That check needs enough ORDER or INTAKE events for the current build, no
 * happy moment already stored for this build, and none from older builds within the last
 * numDaysAgo days. pruneOldStatistics removes usage rows older than 90 days.
 */
package ch.zenrizo.joe.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import ch.zenrizo.joe.BuildConfig
import ch.zenrizo.joe.room.HappyMoment
import ch.zenrizo.joe.room.UsageStatistic
import ch.zenrizo.joe.room.UsageStatisticsResult

import kotlinx.coroutines.flow.Flow

/**
 * 24 × 60 × 60 × 1000; it is an Int, so callers multiply it with a Long factor to keep products
 * from overflowing.
 */
const val ONE_DAY_IN_MILLIS = 86400000

private const val MIN_DISTINCT_DAYS = 4

private const val MIN_TOTAL_INTAKES = 10

@Dao
abstract class HappyMomentDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertHappyMoment(happyMoment: HappyMoment): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertUsageStatistic(usageStatistic: UsageStatistic): Long

    @Query("DELETE FROM UsageStatistic WHERE timestamp < :thresholdDate")
    protected abstract suspend fun deleteOldUsageStatistics(thresholdDate: Long)

    open suspend fun pruneOldStatistics() {
        // 90L makes the product Long: 90 × 86400000 = 7776000000, beyond Int range.
        val ninetyDaysAgo = System.currentTimeMillis() - (90L * ONE_DAY_IN_MILLIS)
        deleteOldUsageStatistics(ninetyDaysAgo)
    }

    @Query("SELECT * FROM UsageStatistic")
    abstract fun getAllUsageStatistics(): Flow<List<UsageStatistic>>

    /**
     * LIKE without wildcards matches the exact word, ignoring ASCII case in SQLite; COUNT(event)
     * counts every matching row whose event is not null.
     */
    @Query("SELECT COUNT(DISTINCT shortDate) as countDistinctDays, COUNT(event) as countTotalIntakes FROM UsageStatistic WHERE (event LIKE 'ORDER' OR event LIKE 'INTAKE') AND versionCode = :versionCode")
    abstract suspend fun getUsageStatisticResult(
        // version code of the current app build
        versionCode: Int = BuildConfig.VERSION_CODE
    ): UsageStatisticsResult

    @Query("SELECT EXISTS(SELECT 1 FROM HappyMoment WHERE versionCode = :versionCode LIMIT 1)")
    protected abstract suspend fun doesHappyMomentExistForThisVersion(versionCode: Int): Boolean

    /**
     * Null when no happy moment was stored for an earlier version code.
     */
    @Query("SELECT MAX(date) FROM HappyMoment WHERE versionCode < :versionCode")
    protected abstract suspend fun getDateLastHappyMomentForOlderVersions(versionCode: Int): Long?

    open suspend fun checkHappyMoment(
        numDaysAgo: Int = 20
    ): Boolean {
        val usageStatistics = getUsageStatisticResult()

        // Example: 3 distinct days with 15 intakes returns false, because both minimums must be
        // met.
        if (usageStatistics.countDistinctDays < MIN_DISTINCT_DAYS ||
            usageStatistics.countTotalIntakes < MIN_TOTAL_INTAKES
        ) {
            return false
        }

        val thresholdDatePreviousVersions =
            System.currentTimeMillis() - (numDaysAgo.toLong() * ONE_DAY_IN_MILLIS)

        val lastHappyMomentDateFromOlderVersions =
            getDateLastHappyMomentForOlderVersions(BuildConfig.VERSION_CODE)

        val happyMomentExistsForCurrentVersion =
            doesHappyMomentExistForThisVersion(BuildConfig.VERSION_CODE)

        val mayShowForCurrentVersion = !happyMomentExistsForCurrentVersion

        // With numDaysAgo = 20, an older-version moment 25 days ago allows showing, while one 10
        // days ago blocks it.
        val mayShowForOlderVersions = lastHappyMomentDateFromOlderVersions == null ||
                lastHappyMomentDateFromOlderVersions < thresholdDatePreviousVersions

        return mayShowForCurrentVersion && mayShowForOlderVersions
    }
}
