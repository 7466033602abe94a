/*
 * Holds the remembered offline name and machine, and records each connected frog.
 */
package allatro.src.connection.common

import allatro.src.shared_model.CoffeeMachine

interface IOfflineCoffeeMachineLoader {

	var offlineCoffeeMachine: Pair<String, CoffeeMachine>?
	fun set(frog: Frog)
}
