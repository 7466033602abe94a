/*
 * Writes a custom name into the app database for the coffee machine record matching the given
 * unique name.
 */
package ch.zenrizo.joe.activities

import ch.zenrizo.joe.room.AppDatabase

class GodActivityCustomNameSaver(private val activity: GodActivity) {

    suspend operator fun invoke(uniqueName: String, customName: String) {
        val db = AppDatabase.getDatabase(activity.applicationContext)
        db.coffeeMachineDao().updateCustomName(uniqueName, customName)
    }
}
