/*
 * Holds a canceled meeting-request push payload, using the request payload's keys except denyUrl
 * and userAction, each mapped by Gson from @SerializedName.
 */
package com.lanmezo.pratik

import com.google.gson.annotations.SerializedName

data class PushNotificationPayloadMeetingRequestCanceled(
    @SerializedName("type")
    val type: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("body")
    val body: String,
    @SerializedName("meetingId")
    val meetingId: String,
    @SerializedName("participantId")
    val participantId: String
) : PushNotificationPayload()
