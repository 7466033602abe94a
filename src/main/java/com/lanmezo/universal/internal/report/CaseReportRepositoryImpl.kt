/*
 * Maps each call-screen event to one case report item and hands it to the data source, so every
 * call of a method sends its own item. Events that carry a state put it in the item's value
 * (on/off, started/stopped, front/back). Chat events put the message text there, and both GPS
 * answers use the gps-received item. The item's default timestamp is taken here, when the item is
 * built.
 */
package com.lanmezo.universal.internal.report

import com.lanmezo.universal.internal.messaging.Message
import com.lanmezo.universal.internal.model.RemoteState
import com.lanmezo.universal.internal.report.data.CaseReportDataSourceImpl
import com.lanmezo.universal.internal.report.data.entities.CaseReportV3Request.Data.Attributes.BaseItem
import com.lanmezo.universal.internal.report.data.entities.CaseReportV3Request.Data.Attributes.ChatMessageReceived
import com.lanmezo.universal.internal.report.data.entities.CaseReportV3Request.Data.Attributes.ChatMessageSent
import com.lanmezo.universal.internal.report.data.entities.CaseReportV3Request.Data.Attributes.GpsReceived
import com.lanmezo.universal.internal.view.CallButton
import com.lanmezo.universal.model.Config
import com.lanmezo.universal.model.Session
import net.midanex.sdk.Call

/**
 * Turns each call-screen event into one case report item.
 */
class CaseReportRepositoryImpl(private val dataSource: CaseReportDataSourceImpl) : CaseReportRepository {

    /**
     * The value is the button's enum name lowercased. The type says whether the other side or this
     * side acted.
     */
    override fun onUserAction(session: Session?, callButton: CallButton, remote: Boolean, call: Call, remoteState: RemoteState?) =
        dataSource.add(session, BaseItem(if (remote) "remote-action" else "local-action", callButton.name.lowercase()))

    override fun onMicro(session: Session?, enabled: Boolean) = dataSource.add(session, BaseItem("micro", onOff(enabled)))

    /**
     * No session is passed, so the data source looks up the running session and takes its case
     * report id.
     */
    override fun onRecordingPauseResume(paused: Boolean, caseReportId: String?) =
        dataSource.add(null, BaseItem("recording", if (paused) "resumed" else "paused"))

    override fun onRemotePickerRequested(session: Session?) = dataSource.add(session, BaseItem("remote-picker-requested"))

    override fun onShareStarted(session: Session?) = dataSource.add(session, BaseItem("share-started"))

    override fun onCameraSwitch(session: Session?, front: Boolean) = dataSource.add(session, BaseItem("camera-switch", if (front) "front" else "back"))

    override fun onCameraStarted(session: Session?) = dataSource.add(session, BaseItem("camera", "started"))

    override fun onCameraStopped(session: Session?) = dataSource.add(session, BaseItem("camera", "stopped"))

    override fun onCameraPaused(session: Session?) = dataSource.add(session, BaseItem("camera", "paused"))

    override fun onCameraResumed(session: Session?) = dataSource.add(session, BaseItem("camera", "resumed"))

    override fun onTorch(session: Session?, enabled: Boolean) = dataSource.add(session, BaseItem("torch", onOff(enabled)))

    override fun onLiveTranslationStart(session: Session?) = dataSource.add(session, BaseItem("live-translation", "started"))

    override fun onLiveTranslationStopped(session: Session?) = dataSource.add(session, BaseItem("live-translation", "stopped"))

    override fun onScreencastStarted(session: Session?) = dataSource.add(session, BaseItem("screencast-started"))

    /**
     * Accepted and declined are both gps-received items and differ only in their value.
     */
    override fun onGpsAccepted(session: Session?) = dataSource.add(session, GpsReceived("accepted"))

    override fun onGpsDeclined(session: Session?) = dataSource.add(session, GpsReceived("declined"))

    override fun onMessageReceived(session: Session?, message: Message) = dataSource.add(session, ChatMessageReceived(message.content()))

    override fun onMessageSent(session: Session?, message: Message) = dataSource.add(session, ChatMessageSent(message.content()))

    /**
     * As with recording, no session is passed and the running session is used.
     */
    override fun onAnnotationsModeChanged(config: Config) = dataSource.add(null, BaseItem("annotations-mode-changed"))

    /**
     * Shared by the micro and torch items: true gives "on" and false gives "off".
     */
    private fun onOff(enabled: Boolean) = if (enabled) "on" else "off"
}
