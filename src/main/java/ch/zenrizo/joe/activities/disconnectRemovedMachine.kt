/*
 * Flags the connected machine as manually removed in the local database, when a context and
 * machine name exist, then disconnects.
 */
package ch.zenrizo.joe.activities

import ch.zenrizo.joe.room.AppDatabase

import allatro.src.connection.common.Connection

suspend fun GodActivity.disconnectRemovedMachine() {
    applicationContext?.also { context ->
        Connection.frog?.uniqueName?.also { uniqueName ->
            val coffeeMachineDao = AppDatabase.getDatabase(context).coffeeMachineDao()
            coffeeMachineDao.updateRemovedManually(uniqueName, 1)
        }
    }
    // Runs even when the context or unique name is missing.
    Connection.disconnect()
}
