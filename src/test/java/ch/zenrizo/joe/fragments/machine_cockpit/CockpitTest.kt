package ch.zenrizo.joe.fragments.machine_cockpit

import allatro.src.connection.bluetooth.model.StatisticValue
import allatro.src.connection.common.Connection
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import ch.zenrizo.joe.MachineGraph
import ch.zenrizo.joe.awaitMain
import ch.zenrizo.joe.fragments.connection.Loading
import ch.zenrizo.joe.fragments.connection.LoadingStarted
import ch.zenrizo.joe.fragments.connection.LoadingSuccess
import ch.zenrizo.joe.fragments.machine_cockpit.helper.CsvExport
import ch.zenrizo.joe.fragments.machine_cockpit.helper.MaintenanceHelper
import ch.zenrizo.joe.fragments.machine_cockpit.helper.MaintenanceStatus
import ch.zenrizo.joe.fragments.machine_cockpit.viewModels.CockpitViewModel
import ch.zenrizo.joe.helpers.getStringByKey
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.machine.StandInMachine

/**
 * J23: the cockpit's view model (as MachineCockpitFragment and MachineStatistics load it) reads the
 * stand-in machine's counters, sees a brewed coffee counted, and the CSV export holds those numbers
 * and is shared through the manifest's FileProvider.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CockpitTest {

    /**
     * Resetting the flow to LoadingStarted first matters. If it still held the earlier
     * LoadingSuccess, the wait would pass at once, and the second statistics load would hand back
     * the numbers read before the brew.
     */
    private fun <T> load(flow: MutableStateFlow<Loading<T>>, start: () -> Unit): T {
        flow.value = LoadingStarted()
        start()
        assertTrue(awaitMain { flow.value is LoadingSuccess })
        return (flow.value as LoadingSuccess<T>).result
    }

    private fun List<StatisticValue>.coffees() = first { it.productCode == "03" }.value

    @Test
    fun countersRiseAfterABrewAndTheCsvExportSharesThem() {
        val frog = MachineGraph.connectedWifiFrog()
        try {
            val cockpit = CockpitViewModel(MachineGraph.app).apply { setSelectedFrogAndClearDataIfChanged(frog) }
            val before = load(cockpit.isLoadingStatistics) { cockpit.getAllStatistics() }.productCounters!!.coffees()
            StandInMachine.startProductOnMachine(0x03)
            // Ending the brew at once means the next statistics read already sees the counter
            // raised by one.
            StandInMachine.finishNow()
            val after = load(cockpit.isLoadingStatistics) { cockpit.getAllStatistics() }
            assertEquals(before + 1, after.productCounters!!.coffees())
            assertEquals(StandInMachine.counter(0x03), after.productCounters!!.coffees())
            // CsvExport takes the view model, so the statistics and maintenance list are stored on
            // it before the export runs.
            cockpit.statisticsData = after
            cockpit.maintenanceStatusList = load(cockpit.isLoadingStatus) { cockpit.getListOfMaintenanceStatus() }

            // the statistics screen hands its activity over
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            CsvExport(activity, cockpit).saveCSVAndShare()

            // The started activity is a chooser: its EXTRA_INTENT wraps the send intent, whose
            // EXTRA_STREAM holds the file's URI.
            val chooser = shadowOf(activity).nextStartedActivity
            @Suppress("DEPRECATION")
            val uri = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
            assertEquals("ch.zenrizo.joe.fileprovider", uri.authority)
            val csv = MachineGraph.app.contentResolver.openInputStream(uri)!!.reader().readText()
            val coffee = after.productCounters!!.first { it.productCode == "03" }
            // The expected row is the localized string for the statistic's key, a comma, then the
            // count.
            val label = MachineGraph.app.getString(MachineGraph.app.resources.getStringByKey(coffee.key))
            assertTrue(csv, csv.lines().contains("$label,${coffee.value}"))
            assertTrue(csv, csv.lines().contains("${MachineGraph.app.getString(MachineGraph.app.resources.getStringByKey(
                "statistic.label.totalNumberOfProducts"))},${StandInMachine.totalCounter()}"))
        } finally {
            Connection.disconnect()
        }
    }

    @Test
    fun aPartPastItsLifetimeNeedsAction() {
        val frog = MachineGraph.connectedWifiFrog()
        try {
            val alert = frog.coffeeMachine.predictiveMaintenanceAlertList.first()
            // A percentage of 101 is one past 100, a part beyond its lifetime. It has the alert's
            // process type so that the helper judges it against that alert.
            val overdue = StatisticValue(101, "overdue", isPercent = true, type = alert.processType)
            assertEquals(MaintenanceStatus.ACTION_REQUIRED, MaintenanceHelper.maintenanceStatusCondition(overdue, frog))
        } finally {
            Connection.disconnect()
        }
    }
}
