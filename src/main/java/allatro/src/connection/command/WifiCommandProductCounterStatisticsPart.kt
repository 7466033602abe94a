package allatro.src.connection.command

import allatro.src.connection.bluetooth.own.ByteOperations
import allatro.src.connection.parser.WifiSinglePageStatisticsParser
import allatro.src.connection.wifi.CommandPriority
import allatro.src.shared_model.CoffeeMachine

/**
 * Reads one page of the product counter statistics.
 *
 * @property coffeeMachine machine the statistics belong to
 * @param page page of the product counter statistics to read
 */
class WifiCommandProductCounterStatisticsPart(var coffeeMachine : CoffeeMachine, page : Int) : WifiCommand<Pair<Int,String>>(

    CommandPriority.PMODE,
    "@TR:32,${ByteOperations.byteToHexString(page)}"
){
    companion object{
        const val DEFAULT = "0000000000000000"
    }

    init{
        // also accepts the empty "@tr:00" reply
        setResponseMatcher("((@tr:32,${ByteOperations.byteToHexString(page)},.*)|(@tr:00))")
        // The parser reuses the matcher set above, so setResponseMatcher must run first.
        parser = WifiSinglePageStatisticsParser(responseMatcher())
    }
}
