/*
 * Converts push-notification extras, which arrive either as an Android Bundle or as a string map,
 * into typed payload objects, and converts a meeting request back into a Bundle. A Bundle is first
 * flattened into a string map. The map is then tried as an Sdf payload. Only if that fails is its
 * "type" value matched to a meeting notification kind, which picks the builder. Each builder
 * returns null unless all of its required keys are present, so callers get null for unknown or
 * incomplete messages.
 */
package com.lanmezo.pratik.mappers

import android.os.Bundle
import com.lanmezo.pratik.MeetingNotificationType
import com.lanmezo.pratik.MeetingNotificationUserAction
import com.lanmezo.pratik.PushNotificationPayload
import com.lanmezo.pratik.PushNotificationPayloadMeetingDismiss
import com.lanmezo.pratik.PushNotificationPayloadMeetingRequest
import com.lanmezo.pratik.PushNotificationPayloadMeetingRequestCanceled
import com.lanmezo.pratik.PushNotificationPayloadSdf

/**
 * This function converts a [Bundle] to a [PushNotificationPayload].
 */
fun Bundle?.toPushNotificationPayload(): PushNotificationPayload? {
    // toMap returns null for a null Bundle, and the map overload then passes that null straight
    // through.
    return this.toMap().toPushNotificationPayload()
}

/**
 * This function converts a [Map<String, String>] to a [PushNotificationPayload].
 */
fun Map<String, String>?.toPushNotificationPayload(): PushNotificationPayload? {
    if (this == null) {
        return null
    }

    // Sdf is checked before "type" is read. A map holding url, urlHash and sessionId becomes an
    // Sdf payload even if it also carries a meeting "type".
    val payloadSdf = this.toPushNotificationPayloadSdf()
    if (payloadSdf != null) {
        return payloadSdf
    }

    // A recognised type whose required keys are missing still yields null from the matching
    // builder.
    return when (this.findMeetingType()) {
        MeetingNotificationType.MeetingRequest -> {
            this.toPushNotificationPayloadMeetingRequest()
        }
        MeetingNotificationType.MeetingRequestCanceled -> {
            this.toPushNotificationPayloadMeetingRequestCanceled()
        }
        MeetingNotificationType.MeetingDismissNotifications -> {
            this.toPushNotificationPayloadMeetingDismissNotifications()
        }
        null -> { null }
    }
}

private fun Map<String, String>?.findMeetingType(): MeetingNotificationType? {
    if (this == null) {
        return null
    }

    // Compares the raw "type" value with each kind's type string; a missing key or any other value
    // gives null.
    return when (this["type"]) {
        MeetingNotificationType.MeetingRequest.type -> { MeetingNotificationType.MeetingRequest }
        MeetingNotificationType.MeetingDismissNotifications.type -> { MeetingNotificationType.MeetingDismissNotifications }
        MeetingNotificationType.MeetingRequestCanceled.type -> { MeetingNotificationType.MeetingRequestCanceled }
        else -> { null }
    }
}

/**
 * This function converts a [PushNotificationPayloadMeetingRequest] to a [Bundle].
 */
fun PushNotificationPayloadMeetingRequest.toBundle(action: MeetingNotificationUserAction? = null): Bundle {
    val result = Bundle()

    // These keys are the ones toPushNotificationPayloadMeetingRequest reads, so the Bundle can be
    // parsed back through toPushNotificationPayload.
    result.putString("type", this.type)
    result.putString("title", this.title)
    result.putString("body", this.body)
    result.putString("meetingId", this.meetingId)
    result.putString("participantId", this.participantId)
    result.putString("denyUrl", this.denyUrl)
    // Without an action, a null userAction is stored, and reading it back through toMap turns it
    // into an empty string.
    result.putString("userAction", action?.userAction)

    return result
}

/**
 * The only extra that toMap reads as an int; a missing or non-int value becomes "0" through
 * getInt's default.
 */
private const val NOTIFICATION_ID_EXTRA = "NOTIFICATION_ID_EXTRA"

private fun Bundle?.toMap(): HashMap<String, String>? {
    if (this == null) {
        return null
    }

    val keys = this.keySet()

    val result = HashMap<String, String>()
    // Every key is copied. getString gives "" for a null or non-string value, so such a key still
    // counts as present in the builders' null checks.
    keys.iterator().forEachRemaining { key ->
        when (key) {
            // The notification id is stored as an int, every other extra as a string
            NOTIFICATION_ID_EXTRA -> {
                // For example, an id of 42 is stored in the map as "42".
                result[key] = this.getInt(key, 0).toString()
            }
            else -> { result[key] = this.getString(key, "") }
        }
    }
    return result
}

/**
 * This function converts a [Map<String, String>] to a [PushNotificationPayloadMeetingDismiss] payload.
 */
fun Map<String, String>?.toPushNotificationPayloadMeetingDismissNotifications(): PushNotificationPayloadMeetingDismiss? {
        if (this == null) {
            return null
        }

        val type = this["type"]
        val meetingId = this["meetingId"]
        return when {
            // Both keys are required; any other keys are ignored.
            type != null && meetingId != null -> { PushNotificationPayloadMeetingDismiss(type, meetingId) }
            else -> { null }
        }
}

/**
 * This function converts a [Map<String, String>] to a [PushNotificationPayloadMeetingRequest].
 */
fun Map<String, String>?.toPushNotificationPayloadMeetingRequest(): PushNotificationPayloadMeetingRequest? {
        if (this == null) {
            return null
        }

        val type = this["type"]
        val title = this["title"]
        val body = this["body"]
        val meetingId = this["meetingId"]
        val participantId = this["participantId"]
        val denyUrl = this["denyUrl"]
        val userActionStr = this["userAction"]
        return when {
            // userAction is optional and defaults to ""; the other six keys are required.
            type != null && title != null && body != null && meetingId != null && participantId != null && denyUrl != null -> {
                // Double quotes in title and body are replaced with single quotes, so Join "Sync"
                // becomes Join 'Sync'.
                PushNotificationPayloadMeetingRequest(
                    type,
                    title.replace("\"", "'"),
                    body.replace("\"", "'"),
                    meetingId,
                    participantId,
                    denyUrl,
                    userActionStr ?: ""
                )
            }
            else -> { null }
        }
}

/**
 * This function converts a [Map<String, String>] to a [PushNotificationPayloadMeetingRequestCanceled] payload.
 */
fun Map<String, String>?.toPushNotificationPayloadMeetingRequestCanceled(): PushNotificationPayloadMeetingRequestCanceled? {
        if (this == null) {
            return null
        }

        val type = this["type"]
        val title = this["title"]
        val body = this["body"]
        val meetingId = this["meetingId"]
        val participantId = this["participantId"]
        return when {
            // Requires the same keys as a meeting request except denyUrl and userAction, and
            // applies the same quote replacement.
            type != null && title != null && body != null && meetingId != null && participantId != null -> {
                PushNotificationPayloadMeetingRequestCanceled(
                        type, title.replace("\"", "'"), body.replace("\"", "'"), meetingId, participantId
                )
            }
            else -> { null }
        }
}

/**
 * This function converts a [Map<String, String>] to a [PushNotificationPayloadSdf] payload.
 */
fun Map<String, String>?.toPushNotificationPayloadSdf(): PushNotificationPayloadSdf? {
        if (this == null) {
            return null
        }

        val url = this["url"]
        val urlHash = this["urlHash"]
        val sessionId = this["sessionId"]
        return when {
            // All three keys are required; a missing one yields null and lets the caller fall
            // through to the meeting types.
            url != null && urlHash != null && sessionId != null -> { PushNotificationPayloadSdf(url, urlHash, sessionId) }
            else -> { null }
        }
}
