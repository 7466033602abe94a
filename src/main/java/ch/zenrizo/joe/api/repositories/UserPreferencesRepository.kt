package ch.zenrizo.joe.api.repositories

import com.auth0.jwt.JWT

import java.util.Date

/**
 * Tokens without an expiry, expiring exactly now, or undecodable count as invalid.
 */
fun isJwtValid(jwt: String): Boolean = try {
    val expiration = JWT.decode(jwt).expiresAt
    expiration?.after(Date()) ?: false
} catch (e: Exception) {
    false
}
