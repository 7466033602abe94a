/*
 * Two flags recording whether machine settings and maintenance status have loaded.
 */
package allatro.src.shared_model

class CoffeeMachineState {
    var loadedMachineSettings: Boolean = false
    var loadedMaintenanceStatus: Boolean = false
}
