/*
 * Carries a url, its urlHash and a sessionId as a push payload.
 */
package com.lanmezo.pratik

import com.google.gson.annotations.SerializedName

data class PushNotificationPayloadSdf(
    @SerializedName("url")
    val url: String,
    @SerializedName("urlHash")
    val urlHash: String,
    @SerializedName("sessionId")
    val sessionId: String
) : PushNotificationPayload()
