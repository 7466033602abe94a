/*
 * Carries a version and build number, serialized by Gson under the keys "version" and
 * "build_number".
 */
package ch.zenrizo.joe.api.model

import com.google.gson.annotations.SerializedName

data class SupportedVersionRequest(
    @SerializedName("version") val version: String,
    @SerializedName("build_number") val buildNumber: String
)
