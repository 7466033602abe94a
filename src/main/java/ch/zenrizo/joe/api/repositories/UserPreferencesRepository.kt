/*
 * Keeps the signed-in user id and email and the serialized AppAuth state in SharedPreferences, and
 * runs the OpenID Connect code exchange and token refresh against endpoints built from
 * BuildConfig.KEY_CLOAK_URL. Every token read goes through readAuthState, which parses the stored
 * JSON on each call. Every token response is written back through writeAuthState, so the
 * preferences are the only shared state. refreshToken has nothing to refresh until initializeToken
 * has stored a state that holds a refresh token.
 */
package ch.zenrizo.joe.api.repositories

import android.content.SharedPreferences
import android.net.Uri

import ch.zenrizo.joe.BuildConfig

import com.auth0.jwt.JWT

import java.util.Date

import javax.inject.Inject

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.TokenResponse

/**
 * Reads only the exp claim and compares it with the current time. A token without exp, or any
 * string that fails to decode, counts as invalid.
 */
fun isJwtValid(jwt: String): Boolean = try {
    val expiration = JWT.decode(jwt).expiresAt
    expiration?.after(Date()) ?: false
} catch (e: Exception) {
    false
}

private const val KEY_USER = "user"
private const val KEY_USER_EMAIL = "user_email"
private const val KEY_AUTH_STATE = "auth_state"

/**
 * Keeps the signed-in user and the AppAuth state (Keycloak at BuildConfig.KEY_CLOAK_URL) in the
 * shared preferences, so every instance sees the same user.
 */
class UserPreferencesRepository @Inject constructor(
    private val sharedPreferences: SharedPreferences,
    val authService: AuthorizationService
) {

    val serviceConfig = AuthorizationServiceConfiguration(
        Uri.parse(BuildConfig.KEY_CLOAK_URL + "protocol/openid-connect/auth"),
        Uri.parse(BuildConfig.KEY_CLOAK_URL + "protocol/openid-connect/token"),
        null,
        Uri.parse(BuildConfig.KEY_CLOAK_URL + "protocol/openid-connect/logout")
    )

    val serviceConfigRegistration = AuthorizationServiceConfiguration(
        Uri.parse(BuildConfig.KEY_CLOAK_URL + "protocol/openid-connect/registrations"),
        Uri.parse(BuildConfig.KEY_CLOAK_URL + "protocol/openid-connect/token")
    )

    val redirectUri: Uri = Uri.parse(BuildConfig.APPLICATION_ID + ":/oauth2redirect")

    /**
     * The getter is renamed on the JVM because its default name, getUser, would clash with the
     * getUser() function below.
     */
    @get:JvmName("userValue")
    val user: String get() = getUser()

    /** Emits the current user id, then each change of it. */
    val userFlow: Flow<String> = callbackFlow {
        // Android delivers a null key when the preferences are cleared, so that case also re-reads
        // the user.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == KEY_USER || key == null) trySend(getUser())
        }
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
        // The current value is sent first, so collectors get it without waiting for a change.
        // distinctUntilChanged then drops repeats, for example when saveUser stores the same id
        // again.
        send(getUser())
        // The listener stays registered only while someone collects the flow and is removed when
        // collection is cancelled.
        awaitClose { sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }.distinctUntilChanged()

    val idToken: String? get() = readAuthState().idToken

    fun getUser(): String = sharedPreferences.getString(KEY_USER, "") ?: ""

    fun getUserEmail(): String = sharedPreferences.getString(KEY_USER_EMAIL, "") ?: ""

    fun saveUser(id: String, email: String) {
        sharedPreferences.edit().putString(KEY_USER, id).putString(KEY_USER_EMAIL, email).apply()
    }

    fun getToken(): String? = readAuthState().accessToken

    fun isAccessTokenValid(): Boolean = getToken()?.let { isJwtValid(it) } ?: false

    fun clearAllData() {
        // All three keys are removed in one edit. userFlow then emits the empty id, and the token
        // getters return null.
        sharedPreferences.edit().remove(KEY_USER).remove(KEY_USER_EMAIL).remove(KEY_AUTH_STATE).apply()
    }

    /** Exchanges the authorization code of [response] for tokens and stores them. */
    fun initializeToken(
        response: AuthorizationResponse,
        callback: (TokenResponse?, AuthorizationException?) -> Unit
    ) {
        // The state is persisted before the network call, so the authorization result is stored
        // even if the exchange fails. update then folds in either the tokens or the error.
        val state = AuthState(response, null)
        writeAuthState(state)
        authService.performTokenRequest(response.createTokenExchangeRequest()) { tokenResponse, e ->
            state.update(tokenResponse, e)
            writeAuthState(state)
            callback(tokenResponse, e)
        }
    }

    /** Returns a new access token from the stored refresh token, or null when that fails. */
    suspend fun refreshToken(): String? {
        val state = readAuthState()
        if (state.refreshToken == null) return null
        // suspendCoroutine bridges the callback API. If creating or sending the request throws,
        // the coroutine resumes with null, and the callback never runs, so the continuation is
        // resumed only once.
        return suspendCoroutine { continuation ->
            try {
                authService.performTokenRequest(state.createTokenRefreshRequest()) { tokenResponse, e ->
                    state.update(tokenResponse, e)
                    writeAuthState(state)
                    continuation.resume(tokenResponse?.accessToken)
                }
            } catch (e: Exception) {
                continuation.resume(null)
            }
        }
    }

    /**
     * Missing or unparseable JSON yields an empty AuthState, so the token getters return null
     * instead of throwing.
     */
    private fun readAuthState(): AuthState =
        sharedPreferences.getString(KEY_AUTH_STATE, null)
            ?.let { runCatching { AuthState.jsonDeserialize(it) }.getOrNull() } ?: AuthState()

    private fun writeAuthState(state: AuthState) {
        sharedPreferences.edit().putString(KEY_AUTH_STATE, state.jsonSerializeString()).apply()
    }
}
