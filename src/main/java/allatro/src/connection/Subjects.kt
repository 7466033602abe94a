/*
 * Gathers the app-wide event streams in one singleton. RxJava subjects carry pushed events and
 * deliver only to subscribers present at emission, with no replay. MutableStateFlows always hold a
 * current value and hand it to new collectors. Conflated channels pass on only the latest
 * unreceived item.
 */
package allatro.src.connection

import allatro.src.connection.bluetooth.interfaces.IBluetoothDevice
import allatro.src.connection.bluetooth.model.StatisticStateEmit
import allatro.src.connection.bluetooth.model.Update.DfuUpdateMessage
import allatro.src.connection.common.Frog
import allatro.src.connection.enums.ConnectionState

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow

object Subjects {
    val lastCMSubject                       = NamedPublishSubject<String>("lastCMSubject")
    val frogFoundSubject                    = NamedPublishSubject<Frog>("frogFoundSubject")
    val connectionStateSubject              = NamedPublishSubject<ConnectionState>("connectionStateSubject")
    val commandFinishedSubject              = NamedPublishSubject<Int>("commandFinishedSubject")
    val dfuUpdateMessagePublishSubject      = NamedPublishSubject<DfuUpdateMessage>("dfuUpdateMessagePublishSubject")
    val frogUpdateSubject                   = NamedPublishSubject<Boolean>("frogUpdateSubject")
    /**
     * Its log name is "authorizationSubject", so errors from this subject are logged under that
     * name rather than the field name.
     */
    val firmwareAndBootloaderDownloadSubject      = NamedPublishSubject<Boolean>("authorizationSubject")
    val loadingScreenSubject                = NamedPublishSubject<Boolean>("loadingScreenSubject")
    val lockingFailedSubject                = NamedPublishSubject<Boolean>("lockingFailedSubject")
    val statisticsDailyProductCounterSubject = NamedPublishSubject<StatisticStateEmit>("statisticsDailyProductCounterSubject")

    @Deprecated("TODO")
    val progressStateSubject    = NamedPublishSubject<String>("progressStateSubject")
    val pmodeSubject            = NamedPublishSubject<Boolean>("pmodeSubject")

    //wifi
    val wifiFrogUpdateSubject                   = NamedPublishSubject<DfuUpdateMessage>("wifiFrogUpdateSubject")

    //Logging
    val advancedLogSubject                     = NamedPublishSubject<String>("advancedLogSubject")

    //Flows
    val bluetoothStateFlow                      = MutableStateFlow<Boolean>(false)
    /**
     * Both boolean flows start false; a StateFlow skips emitting a value equal to its current one.
     */
    val wifiStateFlow                           = MutableStateFlow<Boolean>(false)
    val navigationStateFlow                     = MutableStateFlow<Int>(0)
    /**
     * CONFLATED means a send never suspends, and an unreceived device, null included, is replaced
     * by the newer one.
     */
    val bootloaderDeviceFoundChannel            = Channel<IBluetoothDevice?>(Channel.CONFLATED)
    //Statistics
    val statisticsMaintenanceCounterChannel                   = Channel<StatisticStateEmit>(Channel.CONFLATED)
    /**
     * As with the other conflated channels, a receiver sees only the most recent unread emit, and
     * each element goes to a single receiver.
     */
    val statisticsMaintenanceStatusChannel                    = Channel<StatisticStateEmit>(Channel.CONFLATED)
    val statisticsProductCounterChannel     = Channel<StatisticStateEmit>(Channel.CONFLATED)
}
