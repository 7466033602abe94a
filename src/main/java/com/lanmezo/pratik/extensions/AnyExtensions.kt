/*
 * Serializes any value, null included, to JSON through a Gson that is built anew from the two
 * flags on every call.
 */
package com.lanmezo.pratik.extensions

import com.google.gson.GsonBuilder

/**
 * The object as JSON text.
 */
fun Any?.toJson(prettyPrinting: Boolean, serializeNulls: Boolean): String {
    val builder = GsonBuilder()
    if (prettyPrinting) builder.setPrettyPrinting()
    if (serializeNulls) builder.serializeNulls()
    return builder.create().toJson(this)
}
