/*
 * Keeps the set of capabilities this side advertises and reports it through RtccDatasource. A JSON
 * request passed to the public register is parsed and answered with the current set plus a fixed
 * base group. Unless the request opts out, it is remembered so that later changes go out as
 * deltas. Every mode or camera method passes fixed add and remove lists to updateCapabilities.
 * That method sends the delta only while a registered request is active and not cancelled, then
 * applies it to the set. Changes made before registration are not sent, but they stay in the set
 * and appear in the next response.
 */
package com.lanmezo.capabilities

import android.util.Log
import com.google.gson.Gson
import com.lanmezo.capabilities.datasource.rtcc.RtccDatasource
import com.lanmezo.capabilities.datasource.rtcc.entities.CapabilitiesRequestEntity
import com.lanmezo.pratik.extensions.JsonException
import com.lanmezo.pratik.logs.Logger
import java.util.concurrent.CopyOnWriteArraySet
import javax.inject.Inject
import kotlin.properties.Delegates

class CapabilitiesRepositoryImpl @Inject constructor(
    private val isInstantApp: Boolean,
    private val rtccDatasource: RtccDatasource,
) : CapabilitiesRepository {

    /**
     * Written by register and cancel, read inside the synchronized updateCapabilities. It is true
     * only between an accepted update-enabled request and cancel.
     */
    @Volatile
    private var update = false
    /**
     * Duplicates are dropped, and the map in register iterates a snapshot even if
     * updateCapabilities changes the set at the same time.
     */
    private val capabilitiesSet: MutableSet<Capability> = CopyOnWriteArraySet()
    /**
     * Has no value until the first update-enabled request, and reading it before then throws
     * IllegalStateException. It is therefore read only while update is true.
     */
    private var requestId: String by Delegates.notNull()

    /**
     * Accepts a request whose uid is null, empty or equal to dialedUid. For example, with
     * dialedUid null, a request with uid "a" gets no response.
     */
    private fun register(dialedUid: String?, request: CapabilitiesRequestEntity) {
        // A request addressed to another uid is ignored
        if (request.uid.isNullOrEmpty() || request.uid == dialedUid) {
            // The base group is added on every accepted request. Repeats leave the set unchanged,
            // and capabilities added earlier stay in it.
            capabilitiesSet.addAll(
                listOf(
                    Capability.CoBrowsing,
                    Capability.GuestSwitch,
                    Capability.TouchScreen,
                    Capability.PictureEdition,
                    Capability.TranslationRemote,
                    Capability.CaseReportV3,
                )
            )
            // The response lists the whole set, so it also carries capabilities left by earlier
            // mode changes.
            rtccDatasource.response(request.id, capabilitiesSet.map { it.toRtccCapability() })
            // Updates are enabled unless the flag is explicitly false.
            if (request.update != false) {
                // Later capability changes are sent as updates of this request
                requestId = request.id
                // Assigned after requestId, so updateCapabilities never sees update true while
                // requestId is still unset.
                update = true
            }
        }
    }

    /**
     * A null request fails requireNotNull and bad JSON fails Gson. Both are wrapped as
     * JsonException and end in a warning with no response. Only JsonException is caught, so other
     * failures from the private register reach the caller.
     */
    override fun register(uidLocal: String?, request: String?) {
        try {
            val requestEntity: CapabilitiesRequestEntity = try {
                Gson().fromJson(requireNotNull(request), CapabilitiesRequestEntity::class.java)
            } catch (exception: Exception) {
                throw JsonException("Unable to deserialize: $request", exception)
            }
            register(uidLocal, requestEntity)
        } catch (exception: JsonException) {
            Log.w(Logger.tag, "Couldn't get the capabilities from request: $request", null)
        }
    }

    /**
     * Each call sends its delta and changes the set as one step, and calls from different threads
     * run one after another.
     */
    @Synchronized
    private fun updateCapabilities(add: List<Capability> = emptyList(), remove: List<Capability> = emptyList()) {
        val toAdd: MutableList<Capability> = ArrayList()
        // Only additions are filtered. In an instant app, a capability whose
        // isAvailableOnInstantApp() is false is neither sent nor stored, while removals pass
        // through unfiltered.
        add.forEach { capability ->
            if (!isInstantApp || capability.isAvailableOnInstantApp()) {
                toAdd.add(capability)
            }
        }
        // The delta comes from the requested lists, not from the current set, so a capability that
        // is already present is sent again as added.
        if (update) {
            rtccDatasource.update(requestId, toAdd.map { it.toRtccCapability() }, remove.map { it.toRtccCapability() })
        }
        // Adding before removing means a capability named in both lists ends up absent.
        capabilitiesSet.addAll(toAdd)
        capabilitiesSet.removeAll(remove)
    }

    /**
     * Removes ten capabilities, and stopAr adds the same ten back.
     */
    override fun activateAr() {
        updateCapabilities(
            remove = listOf(
                Capability.Snapshot,
                Capability.Zoom,
                Capability.Flashlight,
                Capability.ShareFromGallery,
                Capability.Ocr,
                Capability.CoBrowsing,
                Capability.ScreenCast,
                Capability.Note,
                Capability.ChangeCamera,
                Capability.CameraPause,
            )
        )
    }

    /**
     * Removes seven capabilities but leaves CoBrowsing itself, and stopCoBrowsing restores the
     * same seven.
     */
    override fun activateCoBrowsing() {
        updateCapabilities(
            remove = listOf(
                Capability.Snapshot,
                Capability.Zoom,
                Capability.Flashlight,
                Capability.ShareFromGallery,
                Capability.Ocr,
                Capability.ChangeCamera,
                Capability.CameraPause,
            )
        )
    }

    /**
     * stopCollimator adds back exactly these seven. Zoom, Flashlight and Ocr are left as they are.
     */
    override fun activateCollimator() {
        updateCapabilities(
            remove = listOf(
                Capability.ShareFromGallery,
                Capability.CoBrowsing,
                Capability.ScreenCast,
                Capability.Note,
                Capability.ChangeCamera,
                Capability.CameraPause,
                Capability.Snapshot,
            )
        )
    }

    /**
     * Adds Note and removes seven others, and stopScreenShare swaps the two lists.
     */
    override fun activateScreenShare() {
        updateCapabilities(
            add = listOf(
                Capability.Note,
            ),
            remove = listOf(
                Capability.Snapshot,
                Capability.Zoom,
                Capability.Flashlight,
                Capability.Ocr,
                Capability.CoBrowsing,
                Capability.ChangeCamera,
                Capability.CameraPause,
            )
        )
    }

    /**
     * Same list as activateAr except that ScreenCast stays, and stopScreencast restores these
     * nine.
     */
    override fun activateScreencast() {
        updateCapabilities(
            remove = listOf(
                Capability.Snapshot,
                Capability.Zoom,
                Capability.Flashlight,
                Capability.ShareFromGallery,
                Capability.Ocr,
                Capability.CoBrowsing,
                Capability.Note,
                Capability.ChangeCamera,
                Capability.CameraPause,
            )
        )
    }

    /**
     * Adds nine capabilities but not Note, unlike stopAr.
     */
    override fun activateVideo() {
        updateCapabilities(
            add = listOf(
                Capability.Snapshot,
                Capability.Zoom,
                Capability.Flashlight,
                Capability.ShareFromGallery,
                Capability.Ocr,
                Capability.CoBrowsing,
                Capability.ChangeCamera,
                Capability.ScreenCast,
                Capability.CameraPause,
            )
        )
    }

    /**
     * Adds the same nine as activateVideo, Flashlight included.
     */
    override fun backCamera() {
        updateCapabilities(
            add = listOf(
                Capability.Snapshot,
                Capability.Zoom,
                Capability.ShareFromGallery,
                Capability.Ocr,
                Capability.CoBrowsing,
                Capability.ScreenCast,
                Capability.ChangeCamera,
                Capability.CameraPause,
                Capability.Flashlight,
            )
        )
    }

    /**
     * Only stops the deltas. The set keeps changing locally, requestId is kept, and a later
     * update-enabled request turns sending back on.
     */
    override fun cancel() {
        update = false
    }

    /**
     * Adds the same capabilities as backCamera except Flashlight, which is removed instead.
     */
    override fun frontCamera() {
        updateCapabilities(
            add = listOf(
                Capability.Snapshot,
                Capability.Zoom,
                Capability.ShareFromGallery,
                Capability.Ocr,
                Capability.CoBrowsing,
                Capability.ScreenCast,
                Capability.ChangeCamera,
                Capability.CameraPause,
            ),
            remove = listOf(
                Capability.Flashlight,
            )
        )
    }

    /**
     * Removes five capabilities but keeps CameraPause, unlike stopVideo, and resumeVideo adds the
     * same five back.
     */
    override fun pauseVideo() {
        updateCapabilities(
            remove = listOf(
                Capability.Snapshot,
                Capability.Zoom,
                Capability.Flashlight,
                Capability.Ocr,
                Capability.ChangeCamera,
            )
        )
    }

    override fun resumeVideo() {
        updateCapabilities(
            add = listOf(
                Capability.Snapshot,
                Capability.Zoom,
                Capability.Flashlight,
                Capability.Ocr,
                Capability.ChangeCamera,
            )
        )
    }

    /**
     * Toggles only AdvancedAnnotations. When enabling in an instant app, it is still subject to
     * isAvailableOnInstantApp.
     */
    override fun setAdvancedAnnotation(enabled: Boolean) {
        if (enabled) {
            updateCapabilities(
                add = listOf(
                    Capability.AdvancedAnnotations,
                )
            )
        } else {
            updateCapabilities(
                remove = listOf(
                    Capability.AdvancedAnnotations,
                )
            )
        }
    }

    /**
     * Each stop call adds its fixed list without checking which other modes are active. Stopping
     * one mode can therefore restore capabilities that another mode had removed.
     */
    override fun stopAr() {
        updateCapabilities(
            add = listOf(
                Capability.Snapshot,
                Capability.Zoom,
                Capability.Flashlight,
                Capability.ShareFromGallery,
                Capability.Ocr,
                Capability.CoBrowsing,
                Capability.ScreenCast,
                Capability.Note,
                Capability.ChangeCamera,
                Capability.CameraPause,
            )
        )
    }

    override fun stopCoBrowsing() {
        updateCapabilities(
            add = listOf(
                Capability.Snapshot,
                Capability.Zoom,
                Capability.Flashlight,
                Capability.ShareFromGallery,
                Capability.Ocr,
                Capability.ChangeCamera,
                Capability.CameraPause,
            )
        )
    }

    override fun stopCollimator() {
        updateCapabilities(
            add = listOf(
                Capability.ShareFromGallery,
                Capability.CoBrowsing,
                Capability.ScreenCast,
                Capability.Note,
                Capability.ChangeCamera,
                Capability.CameraPause,
                Capability.Snapshot,
            )
        )
    }

    override fun stopScreenShare() {
        updateCapabilities(
            add = listOf(
                Capability.Snapshot,
                Capability.Zoom,
                Capability.Flashlight,
                Capability.Ocr,
                Capability.CoBrowsing,
                Capability.ChangeCamera,
                Capability.CameraPause,
            ),
            remove = listOf(
                Capability.Note,
            )
        )
    }

    override fun stopScreencast() {
        updateCapabilities(
            add = listOf(
                Capability.Snapshot,
                Capability.Zoom,
                Capability.Flashlight,
                Capability.ShareFromGallery,
                Capability.Ocr,
                Capability.CoBrowsing,
                Capability.Note,
                Capability.ChangeCamera,
                Capability.CameraPause,
            )
        )
    }

    /**
     * Unlike pauseVideo, also removes CameraPause. ShareFromGallery, CoBrowsing and ScreenCast are
     * left as they are.
     */
    override fun stopVideo() {
        updateCapabilities(
            remove = listOf(
                Capability.Snapshot,
                Capability.Zoom,
                Capability.Flashlight,
                Capability.Ocr,
                Capability.ChangeCamera,
                Capability.CameraPause,
            )
        )
    }
}
