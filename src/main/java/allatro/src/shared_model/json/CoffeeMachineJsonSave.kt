package allatro.src.shared_model.json

import allatro.src.shared_model.CoffeeMachine
import allatro.src.shared_model.product.Product

/**
 * @property pin String
 * @property units String
 * @property displayName String?
 * @property productList MutableList<Product>
 */
@Deprecated("Use DB instead")
class CoffeeMachineJsonSave(coffeeMachine : CoffeeMachine) {
    var productList:MutableList<Product> = mutableListOf()
    var pin:String = ""
    var units:String = "6"
    var displayName:String? = null

    init {
        // Copies the list, so later changes to the machine's list do not alter this snapshot.
        productList = ArrayList(coffeeMachine.productList)
        displayName = coffeeMachine.customName
        pin = coffeeMachine.pin
        // The machine's units code, in the hexadecimal form restore parses.
        units = Integer.toHexString(coffeeMachine.getMachineUnits())
    }

    fun restore(coffeeMachine : CoffeeMachine){
        // Local copy lets the null check below smart-cast the mutable property.
        val name = displayName
        coffeeMachine.productList = productList
        // A null or empty saved name keeps the machine's current custom name.
        if(name?.isNotEmpty() == true)
            coffeeMachine.customName = name
        coffeeMachine.pin = pin
        // Units are parsed as hexadecimal, so the default "6" gives 6; a non-hex string throws
        // NumberFormatException.
        coffeeMachine.setMachineUnits(Integer.parseInt(units, 16))
    }
}
