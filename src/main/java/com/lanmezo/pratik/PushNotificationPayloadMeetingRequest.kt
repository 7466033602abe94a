/*
 * Holds a meeting-request push payload that Gson fills from the JSON keys named in each
 * @SerializedName, with meeting and participant ids plus a denyUrl and userAction.
 */
package com.lanmezo.pratik

import com.google.gson.annotations.SerializedName

data class PushNotificationPayloadMeetingRequest(
    @SerializedName("type")
    val type: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("body")
    val body: String,
    @SerializedName("meetingId")
    val meetingId: String,
    @SerializedName("participantId")
    val participantId: String,
    @SerializedName("denyUrl")
    val denyUrl: String,
    @SerializedName("userAction")
    val userAction: String
) : PushNotificationPayload()
