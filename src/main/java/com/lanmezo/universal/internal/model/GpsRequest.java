/*
 * Tracks one remote geolocation request. Data-channel responses come in through handle(), which
 * reads the response status and then starts the request, refreshes its timeout or stops it. A
 * successful response is also parsed into an android Location, which is kept as the latest fix.
 * Starting arms a one-minute timeout on a Handler; when it fires, the request stops and is no
 * longer marked as the initial one. Each change of requesting state and each new fix is posted as
 * an Event on the Rtcc bus, and the start, stop and restart steps synchronize on the instance.
 */
package com.lanmezo.universal.internal.model;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.common.DataChannelAction;
import com.lanmezo.gpslocation.rtcc.model.GeolocationResponse;
import com.lanmezo.gpslocation.rtcc.model.GeolocationStatus;

import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

import net.midanex.sdk.Rtcc;

public class GpsRequest {
    /**
     * Single message code for the timeout, so removeMessages(MSG) cancels only a pending timeout.
     */
    private static final int MSG = 1;
    /**
     * RemoteState tests incoming actions against this set before it forwards them to handle();
     * GEOLOCATION_RESPONSE is the only member.
     */
    static final EnumSet<DataChannelAction> ACTIONS = EnumSet.of(
            DataChannelAction.GEOLOCATION_RESPONSE);
    @Nullable
    private Location location;
    /**
     * Starts true and is set to false only by the timeout; nothing in this class sets it back to
     * true.
     */
    private boolean isInitialRequest = true;
    private boolean isRequesting = false;

    @SuppressLint("HandlerLeak")
    private final Handler timeout = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The flag is cleared before onStop, so it is already false when onStop posts its
            // Event.
            isInitialRequest = false;
            onStop();
        }
    };

    public boolean isInitialRequest() {
        return isInitialRequest;
    }

    public boolean isRequesting() {
        return isRequesting;
    }

    @Nullable
    public Location location() {
        return location;
    }

    /**
     * Acts only on the idle-to-requesting transition: it arms a 60000 ms timeout (one minute) and
     * posts an Event with no location. A second call while already requesting does nothing and
     * does not extend the timeout; onRestart does that.
     */
    public void onStart() {
        synchronized (this) {
            if (!isRequesting) {
                isRequesting = true;
                timeout.sendMessageDelayed(timeout.obtainMessage(MSG), TimeUnit.MINUTES.toMillis(1));
                Rtcc.instance().bus().post(new Event());
            }
        }
    }

    /**
     * Called by the timeout, by a declined popup and by RemoteState.stop; when already idle it
     * posts nothing, so subscribers never see a duplicate stop Event.
     */
    synchronized void onStop() {
        if (isRequesting) {
            isRequesting = false;
            timeout.removeMessages(MSG);
            Rtcc.instance().bus().post(new Event());
        }
    }

    /**
     * When idle it behaves like onStart. When already requesting it only cancels and re-arms the
     * timeout for a fresh full minute, without posting an Event. The nested synchronized block in
     * onStart re-enters the same monitor.
     */
    private synchronized void onRestart() {
        if (!isRequesting) {
            onStart();
        } else {
            timeout.removeMessages(MSG);
            timeout.sendMessageDelayed(timeout.obtainMessage(MSG), TimeUnit.MINUTES.toMillis(1));
        }
    }

    /**
     * Ignores null data; otherwise builds a Location with provider "Remote" from the parsed
     * latitude, longitude, timestamp and accuracy. The fix is stored before the Event is posted.
     */
    private void handleLocation(@Nullable String data) {
        if (data != null) {
            GeolocationResponse response = GeolocationResponse.Companion.fromJson(data);
            final Location location = new Location("Remote");
            location.setLatitude(response.getLatitude());
            location.setLongitude(response.getLongitude());
            location.setTime(response.getTimestamp());
            location.setAccuracy(response.getAccuracy().floatValue());
            this.location = location;
            Rtcc.instance().bus().post(new Event(location));
        }
    }

    /**
     * Dispatch by status: Success starts the request if needed and records the fix; popup accepted
     * or displayed restarts the timeout; popup declined stops the request. Any other status, and
     * any other action, is ignored.
     */
    void handle(@NonNull DataChannelAction action, @Nullable String data) {
        switch (action) {
            case GEOLOCATION_RESPONSE:
                GeolocationResponse response = GeolocationResponse.Companion.fromJson(data);
                if (GeolocationStatus.Success.INSTANCE.getValue().equals(response.getStatus())) {
                    // Starting first means a success that arrives while idle posts the start Event
                    // before the location Event.
                    onStart();
                    handleLocation(data);
                }else if (GeolocationStatus.FirstUsagePopupAccepted.INSTANCE.getValue().equals(response.getStatus()) || GeolocationStatus.FirstUsagePopupDisplayed.INSTANCE.getValue().equals(response.getStatus())) {
                    onRestart();
                } else if (GeolocationStatus.FirstUsagePopupDeclined.INSTANCE.getValue().equals(response.getStatus())) {
                    onStop();
                }
                return;
            default:
                return;
        }
    }

    /**
     * Bus payload: a null location marks a change in requesting state, and a non-null location
     * carries a new fix.
     */
    public static class Event {
        @Nullable
        private final Location location;

        Event() {
            this.location = null;
        }

        Event(@Nullable Location location) {
            this.location = location;
        }

        @Nullable
        public Location location() {
            return location;
        }
    }

}
