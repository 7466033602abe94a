package ch.zenrizo.joe.api.interceptors

import ch.zenrizo.joe.api.repositories.UserPreferencesRepository
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response


const val AUTHORIZATION = "Authorization"
/**
 * The trailing space separates the scheme from the token value.
 */
const val BEARER = "Bearer "

/**
 * Adds the stored access token to each request; requests go out unchanged when no one is signed in.
 */
class TokenInterceptor @Inject constructor(private val userPreferencesRepository: UserPreferencesRepository) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = userPreferencesRepository.getToken()
        val request = if (token.isNullOrEmpty()) chain.request()
        else chain.request().newBuilder().header(AUTHORIZATION, "$BEARER$token").build()
        return chain.proceed(request)
    }
}
