package allatro.src.shared_model

import allatro.src.connection.bluetooth.model.StatisticStateEmit

/**
 * The result of an automatic readout
 */
data class AutomaticReadoutResult(val maintenanceStatus:StatisticStateEmit?, val maintenanceCounter:StatisticStateEmit?)
