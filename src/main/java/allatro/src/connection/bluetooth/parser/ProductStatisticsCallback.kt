package allatro.src.connection.bluetooth.parser

import allatro.src.connection.bluetooth.model.BleCommand
import allatro.src.connection.bluetooth.model.StatisticStateEmit

internal class ProductStatisticsCallback(
    private val followUpCommand: BleCommand<StatisticStateEmit, StatisticStateEmit>
) : (Boolean) -> Unit {
    /**
     * Only a true result sets the ignore flag on the follow-up; false does nothing.
     */
    override fun invoke(value: Boolean) {
        if(value) {
            followUpCommand.statisticsShouldIgnoreData = true
        }
    }
}
