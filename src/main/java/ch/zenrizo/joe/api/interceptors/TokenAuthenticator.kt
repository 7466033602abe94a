/*
 * Gives OkHttp a retry request after an authentication failure, carrying a refreshed token from
 * the preferences repository, or gives up.
 */
package ch.zenrizo.joe.api.interceptors

import ch.zenrizo.joe.api.repositories.UserPreferencesRepository
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Token Authenticator to refresh new authentication token in case of failure
 */
class TokenAuthenticator @Inject constructor(private val userPreferencesRepository: UserPreferencesRepository): Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        // Bridges the synchronous Authenticator callback to coroutine code; the network thread
        // waits here.
        return runBlocking {
            val newAccessToken = userPreferencesRepository.refreshToken()
            // Strips the "Bearer " prefix so the rejected token compares with the raw new one.
            val currentAccessToken = response.request.headers
                .find { it.first == AUTHORIZATION }?.second
                ?.removePrefix(BEARER)
            // Returning null stops OkHttp retrying; resending a token that was just rejected would
            // fail again.
            if (newAccessToken == null || newAccessToken == currentAccessToken) {
                return@runBlocking null
            }
            response.request.newBuilder()
                .header(AUTHORIZATION, "$BEARER$newAccessToken")
                .build()
        }
    }
}
