/*
 * Describes the body posted to add items to a case report: a data object of type case-reports
 * whose attributes hold the item list. The items defined here are BaseItems with a type, an
 * optional value and a timestamp.
 */
package com.lanmezo.universal.internal.report.data.entities

import com.squareup.moshi.Json

/**
 * Items added to a call's case report: what happened in the call and when.
 */
data class CaseReportV3Request(@Json(name = "data") val data: Data) {
    data class Data(
        @Json(name = "type") val type: String = "case-reports",
        @Json(name = "attributes") val attributes: Attributes,
    ) {
        data class Attributes(@Json(name = "items") val items: List<Item>) {
            /**
             * Marker type for the entries of the items list.
             */
            interface Item

            /** An event named by its type, with an optional value (a button, a state). */
            open class BaseItem(
                @Json(name = "type") val type: String,
                @Json(name = "value") val value: String? = null,
                @Json(name = "timestamp") val timestamp: Long = System.currentTimeMillis(),
            ) : Item

            /**
             * Each fixed-type item only supplies its type, plus a value where it takes one. The
             * default timestamp is read when the object is built, so it marks the event, not the
             * moment of sending.
             */
            class UserConnected : BaseItem("user-connected")
            class UserJoined : BaseItem("user-joined")
            class UserLeft : BaseItem("user-left")
            class CallFailed : BaseItem("call-failed")
            class ConsentAccepted : BaseItem("consent-accepted")
            class ConsentDeclined : BaseItem("consent-declined")
            class DisplayNameSet(name: String?) : BaseItem("display-name-set", name)
            class ChatMessageSent(content: String?) : BaseItem("chat-message-sent", content)
            class ChatMessageReceived(content: String?) : BaseItem("chat-message-received", content)
            class HostConnected : BaseItem("host-connected")
            class CallEnded : BaseItem("call-ended")
            class GpsReceived(value: String?) : BaseItem("gps-received", value)
        }
    }
}
