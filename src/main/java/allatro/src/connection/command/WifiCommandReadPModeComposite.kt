/*
 * Reads every machine setting through its own WifiCommandReadPMode child and merges the key/value
 * pairs into one map; a duplicate key keeps the last value.
 */
package allatro.src.connection.command

import allatro.src.shared_model.CoffeeMachine

class WifiCommandReadPModeComposite(var coffeeMachine : CoffeeMachine) : WifiCommandComposite<Map<String, String>, Pair<String, String>>() {
    override fun collect(results: List<Pair<String, String>>): Map<String, String> {
        return results.toMap()
    }

    /**
     * Rebuilt on each access, and empty when the machine has no settings.
     */
    override val children: List<WifiCommand<Pair<String, String>>> get() {
        return coffeeMachine.machineSettings?.settingsList?.map{
            WifiCommandReadPMode(it)
        } ?: listOf()
    }

}
