package allatro.src.connection.bluetooth.parser

import allatro.src.connection.bluetooth.model.BleCommand
import allatro.src.connection.bluetooth.model.StatisticStateEmit

internal class MaintenanceStatusStatisticsCallback(
    private val followUpCommand: BleCommand<StatisticStateEmit, StatisticStateEmit>
) : (Boolean) -> Unit {
    /**
     * A true result makes the follow-up ignore its data; false leaves the follow-up unchanged.
     */
    override fun invoke(value: Boolean) {
        if (value) {
            followUpCommand.statisticsShouldIgnoreData = true
        }
    }
}
