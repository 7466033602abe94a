package allatro.src.connection.bluetooth.parser

import allatro.src.connection.bluetooth.model.BleCommand
import allatro.src.connection.bluetooth.model.StatisticStateEmit

internal class MaintenanceCounterStatisticsCallback(
    private val followUpCommand: BleCommand<StatisticStateEmit, StatisticStateEmit>
) : (Boolean) -> Unit {
    /**
     * Only true marks the follow-up to ignore statistics data; false never resets the flag.
     */
    override fun invoke(value: Boolean) {
        if (value) {
            followUpCommand.statisticsShouldIgnoreData = true
        }
    }
}
