package com.lanmezo.pratik

/**
 * What a push notification of the service carries: a meeting request, its cancellation, the
 * dismissal of a meeting's notifications, or a link to open (SDF).
 */
abstract class PushNotificationPayload

enum class MeetingNotificationType(val type: String) {
    MeetingRequest("meetingRequest"),
    MeetingRequestCanceled("meetingRequestCanceled"),
    MeetingDismissNotifications("meetingDismissNotifications")
}

/** The answer the user gave on a meeting request's notification. */
enum class MeetingNotificationUserAction(val userAction: String) {
    Accept("accept"),
    Deny("deny")
}

data class PushNotificationPayloadMeetingDismiss(
    val type: String,
    val meetingId: String
) : PushNotificationPayload()
