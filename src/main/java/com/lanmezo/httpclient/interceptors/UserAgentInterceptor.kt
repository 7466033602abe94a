/*
 * Adds a User-Agent header to every outgoing request. The header is built once, at construction,
 * from the package name, versions and sdkVersion(). Each call cleans it to printable ASCII before
 * the request continues down the chain.
 */
package com.lanmezo.httpclient.interceptors

import com.lanmezo.pratik.utils.sdkVersion
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

internal class UserAgentInterceptor(appVersion: Long, packageName: String, versionName: String, versionMucl: Int) : Interceptor {

    private val userAgent =
            packageName + "/" + appVersion + " " + "Universal/" + versionName + " Rtcc/" + versionName + " Mucl/" + versionMucl + " Android/" + sdkVersion()

    // Replaces every character outside printable ASCII with '?'
    private fun toHumanReadableAscii(userAgent: String): String {
        return Regex("[^\\u0020-\\u007E]").replace(userAgent, "?")
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val headerValue = toHumanReadableAscii(userAgent)// Ensure ascii header
        // header() replaces any User-Agent already on the request instead of adding a second one.
        return chain.proceed(chain.request().newBuilder().header("User-Agent", headerValue).build())
    }

}
