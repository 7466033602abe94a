/*
 * Callback contract through which meeting events reach the app: blobs, commands, participant
 * lists, progressive events, state strings, share start and stop, and in-band data.
 */
package net.midanex.sdk

import java.nio.ByteBuffer
import net.midanex.sdk.event.call.CallEvent
import net.midanex.sdk.event.call.ProgressivexEvent

interface RtccMeetingCallBack {
    fun handleBlob(svcId: Int, blob: ByteBuffer, blobInfo: String)
    fun handleCommand(cmd: CallEvent)
    fun handleParticipant(participants: Array<Participant?>)
    fun handleProgressiveXEvent(cmd: ProgressivexEvent)
    fun muclState(state: String)
    fun handleShareStartStop(svcId: Int, param: Int)
    fun handleDataInBandChannel(dataInBand: ByteArray)
}
