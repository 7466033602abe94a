package ch.zenrizo.joe.room

import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    private lateinit var db: AppDatabase

    @Before
    fun open() {
        AppDatabase.test = true
        db = AppDatabase.getDatabase(RuntimeEnvironment.getApplication())
    }

    @After
    fun close() = AppDatabase.closeDatabase()

    @Test
    fun pruneOldStatisticsDropsRowsOlderThanNinetyDays() = runBlocking {
        val dao = db.happyMomentDao()
        val old = Date(System.currentTimeMillis() - 91L * ONE_DAY)
        dao.insertUsageStatistic(UsageStatistic(UsageEventType.ORDER, old))
        dao.insertUsageStatistic(UsageStatistic(UsageEventType.INTAKE))

        dao.pruneOldStatistics()

        assertEquals(listOf(UsageEventType.INTAKE), dao.getAllUsageStatistics().first().map { it.event })
    }

    @Test
    fun happyMomentNeedsFourDaysTenIntakesAndOnePerVersion() = runBlocking {
        val dao = db.happyMomentDao()
        // 10 intakes over 4 distinct days
        repeat(10) { i ->
            dao.insertUsageStatistic(UsageStatistic(UsageEventType.INTAKE, Date(System.currentTimeMillis() - (i % 4) * ONE_DAY)))
        }
        assertTrue(dao.checkHappyMoment())

        dao.insertHappyMoment(HappyMoment(userIsHappy = true))
        assertFalse(dao.checkHappyMoment())
    }

    private companion object {
        const val ONE_DAY = 86_400_000L
    }
}
