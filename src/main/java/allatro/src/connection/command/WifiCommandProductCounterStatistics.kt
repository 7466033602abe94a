/*
 * Reads product counter statistics as a composite of sixteen page commands, pages 0 through
 * MAX_PAGE, each a WifiCommandProductCounterStatisticsPart. collect joins the String halves of the
 * page results in list order and parses the joined text once with
 * WifiProductCounterStatisticsParser.
 */
package allatro.src.connection.command

import allatro.src.connection.bluetooth.model.StatisticStateEmit
import allatro.src.connection.parser.WifiProductCounterStatisticsParser
import allatro.src.shared_model.CoffeeMachine

class WifiCommandProductCounterStatistics(
        var coffeeMachine: CoffeeMachine) : WifiCommandComposite<StatisticStateEmit, Pair<Int, String>>() {

    companion object {
        const val COMMAND = "@TR:32"
        private const val MAX_PAGE = 15
    }

    override fun collect(results: List<Pair<Int, String>>): StatisticStateEmit {
        val builder = StringBuilder()
        results.forEach {
            builder.append(it.second)
        }

        return WifiProductCounterStatisticsParser(null, coffeeMachine).parse(builder.toString())
    }

    /**
     * This is a getter, so each access builds a fresh list of sixteen new part commands.
     */
    override val children: List<WifiCommand<Pair<Int, String>>> get() {
        return (0..MAX_PAGE).fold(ArrayList()) { list, page ->
            list.add(WifiCommandProductCounterStatisticsPart(page = page, coffeeMachine = coffeeMachine))
            return@fold list
        }
    }

}
