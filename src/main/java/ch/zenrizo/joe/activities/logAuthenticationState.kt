/*
 * Logs each authentication state through the advanced logger under the GodActivity tag.
 */
package ch.zenrizo.joe.activities

import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.shared_model.AuthenticationState

suspend fun GodActivity.logAuthenticationState(state: AuthenticationState) =
    Logger.logAdvanced("GodActivity", "authenticationStateFlow: $state")
