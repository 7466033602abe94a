/*
 * Declares one method for each call-screen event that goes into the call's case report. Most
 * methods take the session the event belongs to, which may be null. The recording and annotations
 * events take no session, and CaseReportRepositoryImpl then falls back to the running session.
 */
package com.lanmezo.universal.internal.report

import com.lanmezo.universal.internal.messaging.Message
import com.lanmezo.universal.internal.model.RemoteState
import com.lanmezo.universal.internal.view.CallButton
import com.lanmezo.universal.model.Config
import com.lanmezo.universal.model.Session
import net.midanex.sdk.Call

/**
 * What the call screen reports to the call's case report.
 */
interface CaseReportRepository {
    /**
     * remote chooses between a remote-action and a local-action item.
     */
    fun onUserAction(session: Session?, callButton: CallButton, remote: Boolean, call: Call, remoteState: RemoteState?)
    fun onMicro(session: Session?, enabled: Boolean)
    fun onRecordingPauseResume(paused: Boolean, caseReportId: String?)
    fun onRemotePickerRequested(session: Session?)
    fun onShareStarted(session: Session?)
    fun onCameraSwitch(session: Session?, front: Boolean)
    fun onCameraStarted(session: Session?)
    fun onCameraStopped(session: Session?)
    fun onCameraPaused(session: Session?)
    fun onCameraResumed(session: Session?)
    fun onTorch(session: Session?, enabled: Boolean)
    fun onLiveTranslationStart(session: Session?)
    fun onLiveTranslationStopped(session: Session?)
    fun onScreencastStarted(session: Session?)
    fun onGpsAccepted(session: Session?)
    fun onGpsDeclined(session: Session?)
    fun onMessageReceived(session: Session?, message: Message)
    fun onMessageSent(session: Session?, message: Message)
    fun onAnnotationsModeChanged(config: Config)
}
