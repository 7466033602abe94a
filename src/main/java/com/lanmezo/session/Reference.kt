package com.lanmezo.session

import com.squareup.moshi.Json

/**
 * What the video service answers for a call link: the engine's token and the use case, i.e. what
 * the call asks of the caller (consent), what it offers (propositions, live translation) and where
 * its analytics go.
 */
class Reference(
    @JvmField @Json(name = "rtcc_jwt") val rtccJwt: String? = null,
    @JvmField @Json(name = "usecase") val useCase: UseCase = UseCase(),
) {

    class UseCase(
        @JvmField val analytics: Analytics = Analytics(),
        @JvmField @Json(name = "live_translation") val liveTranslation: LiveTranslation = LiveTranslation(),
        @JvmField @Json(name = "proposition_template") val propositionTemplate: PropositionTemplate? = null,
        @JvmField val consent: Consent? = null,
        @JvmField val buttons: Buttons = Buttons(),
    ) {

        /**
         * The keys of the buttons the call screen shows, on the caller's own (local) bar and on the
         * bar about the other side (remote).
         */
        class Buttons(
            @JvmField val local: List<String> = emptyList(),
            @JvmField val remote: List<String> = emptyList(),
        )

        class Analytics(
            @JvmField @Json(name = "upload_url") val uploadUrl: String? = null,
            @JvmField val token: String? = null,
        )

        /**
         * Whether the call offers live translation; off unless the use case turns it on.
         */
        class LiveTranslation(
            @JvmField val enabled: Boolean = false,
        )

        class PropositionTemplate(
            @JvmField val title: String? = null,
            @JvmField val button: String? = null,
            @JvmField val signature: Boolean = false,
        )

        /**
         * A consent the caller gives or refuses before the call; the answer is kept here (status),
         * it is not part of what the service sends.
         */
        class Consent(
            @JvmField val id: String? = null,
            @JvmField val title: String? = null,
            @JvmField val message: String? = null,
            @JvmField @Json(name = "terms_label") val termsLabel: String? = null,
            @JvmField @Json(name = "terms_url") val termsUrl: String? = null,
            @JvmField @Json(name = "positive_button") val positiveButton: String? = null,
            @JvmField @Json(name = "negative_button") val negativeButton: String? = null,
        ) {
            @JvmField
            @Transient
            var status: Status = Status.Pending

            fun isPending(): Boolean = status == Status.Pending

            sealed class Status {
                object Pending : Status()
                object Accepted : Status()
                object Refused : Status()
            }
        }
    }

    /**
     * The buttons a call screen can show, each under the key the use case names it by.
     */
    sealed class Button(@JvmField val key: String) {
        object EraseDrawing : Button("local-erase")
        object HangupCall : Button("local-hangup")
        object OpenChat : Button("open-chat")
        object PauseCamera : Button("local-pause")
        object ShareMedia : Button("local-share")
        object StartCamera : Button("local-video")
        object StartMicro : Button("local-sound")
        object StartScreencast : Button("remote-screencast")
        object StartTorch : Button("local-light")
        object SwitchCamera : Button("toggle-camera")
        object SwitchSpeaker : Button("toggle-speaker")

        companion object {
            /** The buttons the keys name, in their order; a key no button has is left out. */
            @JvmStatic
            fun of(keys: List<String>): List<Button> {
                val all = listOf(EraseDrawing, HangupCall, OpenChat, PauseCamera, ShareMedia, StartCamera,
                    StartMicro, StartScreencast, StartTorch, SwitchCamera, SwitchSpeaker)
                return keys.mapNotNull { key -> all.firstOrNull { it.key == key } }
            }
        }
    }
}
