/*
 * Snapshot of saved records, each paired with a matching Frog or null, plus found Frogs that are
 * not saved.
 */
package ch.zenrizo.joe.fragments.connection.view_model

import ch.zenrizo.joe.room.UserCoffeeMachine

import allatro.src.connection.common.Frog

import kotlin.Pair

data class MachineList(
    val savedMachines: List<Pair<Frog?, UserCoffeeMachine>>,
    val discoveredMachines: List<Frog>
)
