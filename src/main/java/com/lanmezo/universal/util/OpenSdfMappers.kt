/*
 * Parses a JSON string into an OpenSdf with Gson and returns its url field parsed as a Uri.
 */
package com.lanmezo.universal.util

import android.net.Uri
import com.google.gson.Gson
import com.lanmezo.pratik.extensions.JsonException
import com.lanmezo.universal.internal.model.OpenSdf

@Throws(JsonException::class, IllegalArgumentException::class)
internal inline fun String.toSDFUri(): Uri {
    val openSdf: OpenSdf = try {
        Gson().fromJson(this, OpenSdf::class.java)
    } catch (e: Exception) {
        throw JsonException("Unable to deserialize: $this", e)
    }
    return Uri.parse(openSdf.url)
}
