/*
 * Holds the article number, production date and machine number of the last connected machine.
 */
package allatro.src.shared_model.json

import java.util.Date

class LastConnectedMachineInfo(var articleNr: Int, productionDate: Date, var machineNr: Int) {
    lateinit var productionDate : Date

    init {
        this.productionDate = productionDate
    }
}
