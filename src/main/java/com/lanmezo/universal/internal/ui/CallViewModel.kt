/*
 * Holds the call screen's state in a ViewModel so it outlives activity rebuilds, and answers the
 * other side's location requests over the data channel. A request arrives as JSON through
 * updateDataInBandFromGeoLocationRequest, which stores its id and timeout. startLocationService
 * then races the repository's location flow against that timeout. Whichever finishes first sends
 * one GEOLOCATION_RESPONSE and calls stopLocationService, which stops GPS and cancels the shared
 * locationJob. The media capture setters push results into LiveData for the screen to observe, and
 * onRoleSwitch makes this side the guest when a switch reply matches the pending request.
 */
package com.lanmezo.universal.internal.ui

import android.content.Context
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.lanmezo.capabilities.SwitchRequest
import com.lanmezo.common.DataChannelAction
import com.lanmezo.gpslocation.GpsRepository
import com.lanmezo.gpslocation.GpsRepositoryImpl
import com.lanmezo.gpslocation.rtcc.model.GeoLocationRequest
import com.lanmezo.gpslocation.rtcc.model.GeolocationResponse
import com.lanmezo.gpslocation.rtcc.model.GeolocationStatus
import com.lanmezo.mediacapture.domain.entities.Media
import com.lanmezo.mediacapture.presenter.item.MediaCaptureError
import com.lanmezo.pratik.Result
import com.lanmezo.pratik.extensions.toJson
import com.lanmezo.session.SessionRepositoryImpl
import com.lanmezo.universal.internal.ui.videoplayer.VideoPlayerWrapper
import com.lanmezo.universal.model.Session
import com.google.gson.Gson
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * What the call screen keeps across its rebuilds: the video player, the pending media capture
 * results, whether an SDF experience is open, and the location the other side asked for (sent
 * over the data channel as the location repository gives it).
 */
class CallViewModel(private val gpsRepository: GpsRepository) : ViewModel() {

    /**
     * One player wrapper per view model, so a video loaded before a rebuild is still at hand after
     * it.
     */
    val videoPlayerWrapper = VideoPlayerWrapper()

    /**
     * Read from Session.get() on every access rather than cached, so it follows whichever session
     * is current; null when there is none.
     */
    val session: Session?
        get() = Session.get()

    /**
     * This flag and the next carry no logic here; living in the view model keeps them across
     * configuration changes.
     */
    var shouldRestartCamera: Boolean = false

    var isSDFOpened: Boolean = false

    /** Whether the location goes to the other side as the call starts; false once it was sent. */
    var shouldSendGuestGpsOnStartup: Boolean? = null
        /**
         * Starts null; within this class only onGuestGpsOnStartupSent writes it, and only to
         * false.
         */
        private set

    /**
     * Id and timeout of the latest location request, always replaced together; a null timeout
     * means startLocationService waits for a location with no deadline.
     */
    var dataInBandRequestId: String? = null
        private set

    var dataInBandRequestTimeout: Long? = null
        private set

    /**
     * The setters below use LiveData.setValue, so they must run on the main thread; observers get
     * the latest result, and null can be posted to clear it.
     */
    private val _mediaCaptureEventFromCamera = MutableLiveData<Result<Media, MediaCaptureError>?>()
    val mediaCaptureEventFromCamera: LiveData<Result<Media, MediaCaptureError>?> = _mediaCaptureEventFromCamera

    private val _mediaCaptureEventFromGallery = MutableLiveData<Result<Media, MediaCaptureError>?>()
    val mediaCaptureEventFromGallery: LiveData<Result<Media, MediaCaptureError>?> = _mediaCaptureEventFromGallery

    private val _mediaCaptureEventVideoFromGallery = MutableLiveData<Result<Media, MediaCaptureError>?>()
    val mediaCaptureEventVideoFromGallery: LiveData<Result<Media, MediaCaptureError>?> = _mediaCaptureEventVideoFromGallery

    /**
     * The running location search; there is at most one, since startLocationService cancels the
     * previous job before storing a new one.
     */
    private var locationJob: Job? = null

    fun mediaCaptureEventFromCamera(result: Result<Media, MediaCaptureError>?) {
        _mediaCaptureEventFromCamera.value = result
    }

    fun mediaCaptureEventFromGallery(result: Result<Media, MediaCaptureError>?) {
        _mediaCaptureEventFromGallery.value = result
    }

    fun mediaCaptureEventVideoFromGallery(result: Result<Media, MediaCaptureError>?) {
        _mediaCaptureEventVideoFromGallery.value = result
    }

    fun onGuestGpsOnStartupSent() {
        shouldSendGuestGpsOnStartup = false
    }

    fun updateDataInBandGeoLocationParameters(requestId: String?, timeout: Long?) {
        dataInBandRequestId = requestId
        dataInBandRequestTimeout = timeout
    }

    /** Reads the other side's location request (its id and timeout). */
    fun updateDataInBandFromGeoLocationRequest(data: String?) {
        // A null string makes Gson return null, and malformed JSON throws inside runCatching;
        // either way it returns early and the previous id and timeout stay.
        val request = runCatching { Gson().fromJson(data, GeoLocationRequest::class.java) }.getOrNull() ?: return
        updateDataInBandGeoLocationParameters(request.requestId, request.timeout)
    }

    fun checkLocationPermission(): Boolean = gpsRepository.hasPermissions

    fun isGPSEnabled(): Boolean = gpsRepository.isGpsEnabled()

    fun sendLocationStatus(status: GeolocationStatus) {
        // A status-only response, with no coordinates.
        DataChannelAction.GEOLOCATION_RESPONSE.send(GeolocationResponse(status = status.value).toJson(false, false))
    }

    /**
     * Sends the first location the repository gives to the other side (and keeps it in the
     * session); without one before the request's timeout, it says so.
     */
    fun startLocationService(context: Context) {
        // Cancelling first keeps a single timer and collector, so an earlier request cannot answer
        // late.
        locationJob?.cancel()
        locationJob = viewModelScope.launch {
            // A child of locationJob, so cancelling the job on success also cancels this timer.
            // With no timeout it ends at once and only a location ends the search; with timeout
            // 30000 it sends Timeout after 30 s, since delay counts milliseconds, and then stops.
            launch {
                val timeout = dataInBandRequestTimeout ?: return@launch
                delay(timeout)
                sendLocationStatus(GeolocationStatus.Timeout)
                stopLocationService()
            }
            // Non-success results are skipped and collection goes on; the first success is sent
            // and stopLocationService cancels this job, so at most one location goes out per
            // start.
            gpsRepository.locations.collect { result ->
                if (result is Result.Success) {
                    sendLocation(result.success)
                    stopLocationService()
                }
            }
        }
    }

    fun stopLocationService() {
        // The repository's GPS is stopped explicitly, because cancelling the job only ends the
        // collection; with no job running, this only stops GPS.
        gpsRepository.stopGPS()
        locationJob?.cancel()
        locationJob = null
    }

    private fun sendLocation(location: Location) {
        // Also kept in the session's parameters, where GpsPopupWindow reads lastLocation.
        session?.parameters?.lastLocation = location
        // Accuracy is a Float widened to Double; the timestamp is Location.time, in milliseconds
        // since the epoch.
        val response = GeolocationResponse(
            status = GeolocationStatus.Success.value,
            latitude = location.latitude,
            longitude = location.longitude,
            timestamp = location.time,
            accuracy = location.accuracy.toDouble(),
        )
        DataChannelAction.GEOLOCATION_RESPONSE.send(response.toJson(false, false))
    }

    /** The other side accepted this side's role switch: this side becomes the guest. */
    fun onRoleSwitch(data: String?, onSwitched: () -> Unit) {
        // Only a reply carrying the pending request's id counts; any other reply is ignored and
        // the pending request stays.
        if (!SwitchRequest.getInstance().isSameId(data)) return
        SwitchRequest.getInstance().clear()
        // With no session or config it returns before onSwitched, so the callback runs only after
        // the role was set to GUEST.
        session?.config?.role(Session.Role.GUEST) ?: return
        onSwitched()
    }

    override fun onCleared() {
        // viewModelScope cancels the job on its own, but GPS in the repository must be stopped
        // here.
        stopLocationService()
    }

    class Factory(
        private val sessionRepository: SessionRepositoryImpl,
        private val gpsRepository: GpsRepositoryImpl,
    ) : ViewModelProvider.Factory {
        /**
         * Builds a CallViewModel whatever class is asked for, so this factory must only be used
         * for CallViewModel.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = CallViewModel(gpsRepository) as T
    }
}
