package net.midanex.sdk.util

import android.media.AudioManager
import android.media.audiofx.AcousticEchoCanceler

/**
 * The engine's echo canceller is used only where the platform has none.
 */
fun isEchoCancelerEnabled(): Boolean = !AcousticEchoCanceler.isAvailable()

/**
 * Puts the audio in communication mode for the call.
 */
fun setModeInCommunication(audioManager: AudioManager) {
    if (audioManager.mode != AudioManager.MODE_IN_COMMUNICATION) {
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
    }
}
