/*
 * Builds CoffeeMachine objects for an article number from the entries in MachinesFileLoader.map. A
 * found entry supplies name, model, version and a code-remapping table; XMLParser then fills in
 * the rest, and the supported preselect types are recorded last. An unknown article number still
 * returns a machine that carries only its article number.
 */
package allatro.src.connection

import allatro.src.shared_helpers.MachinesFileEntry
import allatro.src.shared_helpers.MachinesFileLoader
import allatro.src.shared_helpers.XMLParser
import allatro.src.shared_model.CoffeeMachine
import allatro.src.shared_model.interfaces.PreselectArgument

object CoffeeMachineGenerator {

    /**
     * Gets coffee Machine from the Frog XMl Files
     */
    fun buildCoffeeMachineFromFrog(articleNumber: Int): CoffeeMachine {
        val coffeeMachine = CoffeeMachine(articleNumber)

        val entry: MachinesFileEntry? = MachinesFileLoader.map[articleNumber]
        entry?.let {
            coffeeMachine.name = it.name
            coffeeMachine.modelName = it.model
            coffeeMachine.version = "DEFAULT_VERSION"
            // Only model "EF545" gets a non-empty remapping of two code pairs; every other model
            // gets an empty map.
            coffeeMachine.wrongCMCodesWorkAround = if(coffeeMachine.modelName == "EF545") mapOf("31" to "12", "36" to "13")
            else mapOf()
            XMLParser.instance?.parse(coffeeMachine)

            // This runs after parse, so the support check sees the parsed machine.
            coffeeMachine.supportedPreselection = PreselectArgument.allPreselectTypes.filter { coffeeMachine.isSupportingPreselection(it) }
        }

        return coffeeMachine
    }

    fun buildCoffeeMachineNameFromFrog(articleNumber: Int): String? {
        val entry: MachinesFileEntry? = MachinesFileLoader.map[articleNumber]
        return entry?.name
    }


}
