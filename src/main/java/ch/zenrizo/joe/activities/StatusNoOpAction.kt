/*
 * Status handler that accepts any status, including null, and does nothing.
 */
package ch.zenrizo.joe.activities

import allatro.src.connection.common.Status

class StatusNoOpAction {
    suspend operator fun invoke(status: Status?) {}
}
