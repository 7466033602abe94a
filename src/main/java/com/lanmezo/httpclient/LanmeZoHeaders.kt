package com.lanmezo.httpclient

/**
 * Header values of the SDK's requests; each writes itself as the header's text.
 */
sealed class LanmeZoHeaders {
    sealed class Authorization : LanmeZoHeaders() {
        data class Bearer(val token: String) : Authorization() {
            override fun toString(): String = "Bearer $token"
        }
    }
}
