/*
 * Runs a call's audio: it picks playback and recording devices from the system device list, starts
 * and stops the native audio engine through Native, and tracks mute state. The constructor checks
 * permissions, registers for device add/remove callbacks, makes a first device selection and, on
 * API 26+, builds an audio focus request. onStart starts the engine at once unless Bluetooth SCO
 * was selected; in that case the start waits for the SCO-connected broadcast. The device ids,
 * frequency and frameLength fields are read at every native start, so any restart applies their
 * current values. Route changes go out on the bus as AudioRouteEvent; mute changes go out as
 * AudioEvent plus a JSON meeting callback.
 */
package net.midanex.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.lanmezo.pratik.InstantAppWrapper;
import com.lanmezo.pratik.logs.Logger;
import com.lanmezo.pratik.utils.RealWearUtilsKt;
import com.lanmezo.pratik.utils.SdkUtilsKt;
import com.lanmezo.pratik.utils.Utils;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.midanex.sdk.event.Event;
import net.midanex.sdk.event.call.AudioEvent;
import net.midanex.sdk.event.call.AudioRouteEvent;
import net.midanex.sdk.event.call.StatusEvent;
import net.midanex.sdk.internal.Preconditions;
import net.midanex.sdk.internal.RtccExceptions;
import net.midanex.sdk.util.AudioWorkaroundKt;
import net.midanex.sdk.util.OldLogger;
import net.midanex.sdk.util.Permission;

public class AudioModule implements AudioManager.OnAudioFocusChangeListener {

    private static final OldLogger log = OldLogger.get(OldLogger.Internal.AUDIO);

    public enum AudioRoute {
        SPEAKER,
        HEADSET;

        @NonNull
        public AudioRoute next() {
            final AudioRoute[] values = AudioRoute.values();
            // Cycles through the declared order and wraps around: SPEAKER (ordinal 0) gives
            // (0+1)%2 = 1, HEADSET, and HEADSET gives (1+1)%2 = 0, SPEAKER.
            return values[(this.ordinal() + 1) % values.length];
        }
    }

    /* package */ interface Native {
        /**
         * Default implementation that passes each call unchanged to the matching static Jni
         * method; the package-private constructor accepts any Native.
         */
        Native JNI = new Native() {
            @Override
            public void start(int frequency, int frameLength, int recDeviceId, int playDeviceId, boolean echoCanceler, boolean instantApp) {
                Jni.nStartAudio(frequency, frameLength, recDeviceId, playDeviceId, echoCanceler, instantApp);
            }

            @Override
            public void stop() {
                Jni.nStopAudio();
            }

            @Override
            public void muteRecorder(boolean mute) {
                Jni.nMuteRecording(mute);
            }

            @Override
            public void mutePlayer(boolean mute) {
                Jni.nMutePlaying(mute);
            }
        };

        /**
         * The device ids come from selectAudioRoute or the public setters and are -1 when no
         * device matched.
         */
        void start(int frequency, int frameLength, int recDeviceId, int playDeviceId, boolean echoCanceler, boolean instantApp);
        void stop();
        void muteRecorder(boolean mute);
        void mutePlayer(boolean mute);
    }

    @NonNull private final Rtcc rtcc;
    @NonNull private final Call call;
    @NonNull private final Native nativeInterface;
    @NonNull private final AudioManager audioManager;

    /**
     * The device ids are rewritten by each selectAudioRoute and by setPlayDeviceId/setRecDeviceId;
     * frequency and frameLength keep the int default 0 until their package setters run.
     */
    private volatile int frequency;
    private volatile int frameLength;
    private volatile int recDeviceId;
    private volatile int playDeviceId;

    /**
     * isStarted is true from a native start until onStop; isRegistered tracks whether
     * scoBroadcastReceiver is currently registered, so register and unregister happen at most once
     * each.
     */
    private boolean isStarted;
    private boolean isRecorderMuted;
    private boolean isPlayerMuted;
    private boolean isRegistered;

    /**
     * Changes only when selectAudioRoute sees a changed device pair; isSco records whether the
     * last selection picked a Bluetooth SCO device.
     */
    private @NonNull AudioRoute route = AudioRoute.SPEAKER;
    private boolean isSco = false;
    private AudioFocusRequest audioFocusRequest;

    /* package */ AudioModule(@NonNull final Rtcc rtcc,
                              @NonNull final Call call,
                              @NonNull final Native nativeInterface) {
        this.rtcc = rtcc;
        this.call = call;
        this.nativeInterface = nativeInterface;

        final Context context = rtcc.context();
        // Instant apps are only required to hold RECORD_AUDIO; installed apps must also hold
        // MODIFY_AUDIO_SETTINGS.
        if (!InstantAppWrapper.isInstantApp(context)) {
            Preconditions.enforcePermissions(log, context, AudioModule.class.getSimpleName(),
                    Permission.RECORD_AUDIO,
                    Permission.MODIFY_AUDIO_SETTINGS);
        } else {
            Preconditions.enforcePermissions(log, context, AudioModule.class.getSimpleName(), Permission.RECORD_AUDIO);
        }

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mAudioDeviceCallback = new myAudioDeviceCallback();
        // With a null handler the framework delivers these callbacks on the main looper; teardown
        // unregisters the callback.
        audioManager.registerAudioDeviceCallback(mAudioDeviceCallback, null);
        isStarted = false;
        isRecorderMuted = false;
        isPlayerMuted = false;
        // The first selection with no preference starts at the Bluetooth level and posts an
        // AudioRouteEvent if the result differs from the SPEAKER default.
        selectAudioRoute(null);
        Log.e("AudioModule", getDevices());
        // AudioFocusRequest needs API 26, so on older versions mFocusRequest stays null and
        // restart calls onStart directly.
        if (SdkUtilsKt.isAtLeastSdk26()) {
            initFocus();
        }
    }

    private BroadcastReceiver scoBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives -1, which never equals SCO_AUDIO_STATE_CONNECTED, so the
            // broadcast is ignored.
            int SCO_AUDIO_STATE = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
            if (SCO_AUDIO_STATE == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                // Acts only when the current selection is SCO. If the engine is already running it
                // is restarted on the new link; otherwise this performs the start that onStart
                // skipped for SCO.
                if (isSco) {
                    if (isStarted) {
                        invokeRestart();
                    } else {
                        isStarted = true;
                        nativeInterface.start(
                                frequency,
                                frameLength,
                                recDeviceId,
                                playDeviceId,
                                AudioWorkaroundKt.isEchoCancelerEnabled(),
                                InstantAppWrapper.isInstantApp(rtcc().context)
                        );

                        AudioWorkaroundKt.setModeInCommunication(audioManager);
                        /*
                        Might be audio is disabled for the call. We should check here.
                        */
                        if (!call.parameters().audio())  {
                            // Audio disabled in the call parameters: the recorder is muted and the
                            // AudioEvent and meeting callback are sent.
                            muteRecorder(true);
                        }
                    }
                }
            }
        }
    };

    /**
     * Any device added or removed reruns the device selection; the engine restarts only if the
     * chosen ids changed and the route is not SCO.
     */
    private class myAudioDeviceCallback extends AudioDeviceCallback {

        @Override
        public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
            restartAudio();
        }

        @Override
        public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
            restartAudio();
        }
    }

    private myAudioDeviceCallback mAudioDeviceCallback;


    @RequiresApi(api = Build.VERSION_CODES.O)
    private void abandonAudioFocusRequest() {
        audioManager.abandonAudioFocusRequest(mFocusRequest);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void initFocus() {
        // Speech content with media usage; the resulting request asks for full AUDIOFOCUS_GAIN.
        final AudioAttributes mPlaybackAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build();
        // Delayed gain is accepted, so requestAudioFocus may not grant at once; a later grant
        // arrives in onAudioFocusChange as AUDIOFOCUS_GAIN and starts the engine there.
        mFocusRequest = new AudioFocusRequest
                .Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(mPlaybackAttributes)
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener(this)
                .build();
    }

    private AudioFocusRequest mFocusRequest;

    @Override
    public void onAudioFocusChange(int focusChange) {
        log.i("onAudioFocusChange focusChange= " + focusChange);
        // Gaining focus starts the module; each kind of loss, including transient and can-duck,
        // stops it completely. Other values fall through and are ignored.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                onStart();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                onStop();
                break;
        }
    }

    @Event
    public void onCallStatusEvent(@NonNull final StatusEvent event) {
        // Delivered through the bus registration made in onStart; once a conference call turns
        // ACTIVE, the call's audio parameter is applied as the conference self-mute.
        if (event.status() == Call.Status.ACTIVE && call.isConference()) {
            call.conferenceModule.myself.mute(!call.parameters().audio());
        }
    }

    private void invokeRestart() {
        // Does nothing when stopped, so device or route changes before onStart only update the
        // fields used by the next start.
        if (!isStarted) {
            return;
        }
        Logger.INSTANCE.i("RestartAudio Requested");
        nativeInterface.stop();
        nativeInterface.start(
                frequency,
                frameLength,
                recDeviceId,
                playDeviceId,
                AudioWorkaroundKt.isEchoCancelerEnabled(),
                InstantAppWrapper.isInstantApp(rtcc().context)
        );
        // Sends the saved mute flags again so the new native session matches isRecorderMuted and
        // isPlayerMuted.
        nativeInterface.muteRecorder(isRecorderMuted);
        nativeInterface.mutePlayer(isPlayerMuted);
        AudioWorkaroundKt.setModeInCommunication(audioManager);
    }

    private void restartAudio() {
        // With SCO no restart happens here; scoBroadcastReceiver restarts the engine once the SCO
        // link reports connected.
        if (selectAudioRoute(null) && !isSco) {
            invokeRestart();
        } else {
            Logger.INSTANCE.i("RestartAudio Requested, no changes");
        }
    }

    // Picks play/record devices by priority (Bluetooth, wired, built-in); returns true if the selection changed
    private boolean selectAudioRoute(@Nullable final AudioRoute desiredRoute) {
        final int prevPlayDeviceId = playDeviceId;
        final int prevRecDeviceId = recDeviceId;

        final AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS | AudioManager.GET_DEVICES_OUTPUTS);
        final AudioRoute selectedRoute;

        // Priority levels are 1 Bluetooth, 2 wired, 3 built-in. SPEAKER starts at level 3,
        // skipping the external devices; HEADSET or null starts at 1 and falls back level by
        // level.
        int from = desiredRoute == AudioRoute.SPEAKER ? 3 : 1;
        isSco = false;

        playDeviceId = -1;
        recDeviceId = -1;
        int i;
        // At each level every device is scanned. The first matching sink sets playDeviceId and the
        // first matching source sets recDeviceId; a sink seen while playback is still unset is
        // checked only as a sink.
        for (i = from; i < 4; i++) {
            for (AudioDeviceInfo device : devices) {
                if (playDeviceId == -1 && device.isSink()) {
                    switch (i) {
                        case 1:
                            if (device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO &&
                                    InstantAppWrapper.isInstalledApp(rtcc().context)) {
                                isSco = true;
                                playDeviceId = device.getId();
                                // These breaks leave only the switch, not the device scan; the -1
                                // checks above stop later devices from overwriting a chosen id.
                                break;
                            }
                            if (device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP ||
                                    device.getType() == AudioDeviceInfo.TYPE_BLE_HEADSET ||
                                    device.getType() == AudioDeviceInfo.TYPE_BLE_SPEAKER) {
                                playDeviceId = device.getId();
                                break;
                            }
                            break;
                        case 2:
                            if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                                    device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES) {
                                playDeviceId = device.getId();
                                break;
                            }
                            break;
                        case 3:
                            if ((RealWearUtilsKt.selectBuildInEarpiece(device)) ||
                                    device.getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
                                playDeviceId = device.getId();
                                break;
                            }
                            break;
                    }
                } else if (recDeviceId == -1 && device.isSource()) {
                    switch (i) {
                        case 1:
                            if (device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO &&
                                    InstantAppWrapper.isInstalledApp(rtcc().context)) {
                                isSco = true;
                                recDeviceId = device.getId();
                                break;
                            }
                            if (device.getType() == AudioDeviceInfo.TYPE_BLE_HEADSET) {
                                recDeviceId = device.getId();
                                break;
                            }
                            break;
                        case 2:
                            if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                                recDeviceId = device.getId();
                                break;
                            }
                            break;
                        case 3:
                            if (device.getType() == AudioDeviceInfo.TYPE_BUILTIN_MIC) {
                                recDeviceId = device.getId();
                                break;
                            }
                            break;
                    }
                }
            }

            // A level is used only if it supplies both directions. For example, a Bluetooth output
            // with no Bluetooth input at level 1 is dropped, both ids are reset, and the wired
            // level is tried next. i keeps the level at which the loop stopped.
            if (playDeviceId != -1 && recDeviceId != -1) {
                break;
            }

            playDeviceId = -1;
            recDeviceId = -1;
        }

        if (isSco) {
            // Stopping first and then starting re-establishes the SCO link; the connected
            // broadcast then drives the native start or restart.
            audioManager.stopBluetoothSco();
            audioManager.startBluetoothSco();
        } else {
            audioManager.stopBluetoothSco();
        }

        // The SCO start or stop above has already run. An unchanged pair returns false without
        // touching route or posting an event.
        if (prevPlayDeviceId == playDeviceId && prevRecDeviceId == recDeviceId) {
            return false;
        }
        switch (i) {
            // Stopping at level 3 means built-in devices, reported as SPEAKER; a match at level 1
            // or 2 is reported as HEADSET.
            case 3:
                selectedRoute = AudioRoute.SPEAKER;
                break;
            default:
                selectedRoute = AudioRoute.HEADSET;
                break;
        }

        log.d("selectAudioDevice(%s -> %s)", route, selectedRoute);
        // The event is posted only when the route category actually changes, not on every device
        // swap within the same category.
        if (route != selectedRoute) {
            route = selectedRoute;
            rtcc.bus().post(new AudioRouteEvent(call, selectedRoute));
        }

        return true;
    }

    /**
     * Builds a fragment with no outer braces: "audio_capture":[…],"audio_playback":[…]. The lists
     * are joined by List.toString with ", ". For example, one source with id 7 that is the current
     * recorder gives [{"id":"7","selected":true, "name":"…"}].
     */
    public String getDevices() {
        final AudioDeviceInfo[] deviceInfos = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS | AudioManager.GET_DEVICES_OUTPUTS);
        List<String> speakers = Arrays.stream(deviceInfos).filter(AudioDeviceInfo::isSink).map(
                audioDeviceInfo -> {
                    return "{\"id\":\"" + audioDeviceInfo.getId() + "\",\"selected\":" + (playDeviceId == audioDeviceInfo.getId()) + ", \"name\":\"" + audioDeviceInfo.getProductName() + "\"}";
                }).collect(Collectors.toList());

        return "\"audio_capture\":" + Arrays.stream(deviceInfos).filter(AudioDeviceInfo::isSource)
                .map(audioDeviceInfo -> {
                    return "{\"id\":\"" + audioDeviceInfo.getId() + "\",\"selected\":" + (recDeviceId == audioDeviceInfo.getId()) + ", \"name\":\"" + audioDeviceInfo.getProductName() + "\"}";
                })
                .collect(Collectors.toList()).toString() + ",\"audio_playback\":" + speakers.toString();
    }

    public boolean isPlayerMuted() {
        return isPlayerMuted;
    }

    public boolean isRecorderMuted() {
        // In a conference the answer comes from the conference's own self-mute, not the local
        // flag.
        if (call.isConference()) {
            return call.conference().myself.isMuted;
        }
        return isRecorderMuted;
    }

    public boolean isStarted() {
        return isStarted;
    }

    /**
     * Set player muted.
     */
    public void mutePlayer(boolean mute) {
        log.d("mutePlayer(%b)", mute);
        isPlayerMuted = mute;
        // Pushed to native even when the engine is stopped; invokeRestart sends the flag again on
        // the next restart.
        nativeInterface.mutePlayer(isPlayerMuted);
        rtcc.bus().post(new AudioEvent(call, isRecorderMuted, isPlayerMuted));
    }

    /**
     * Set recorder muted.
     */
    public void muteRecorder(boolean mute) {
        muteRecorder(mute, false);
    }

    /**
     * With skipEventNotification true, only the flag and the native recorder change; no AudioEvent
     * and no meeting callback are sent.
     */
    public void muteRecorder(boolean mute, boolean skipEventNotification) {
        log.d("muteRecorder(%b)", mute);
        isRecorderMuted = mute;
        nativeInterface.muteRecorder(isRecorderMuted);

        if (!skipEventNotification) {
            rtcc.bus().post(new AudioEvent(call, isRecorderMuted, isPlayerMuted));
            String status = isRecorderMuted ? "mute" : "unmute";

            // Meeting callback payload with evt callstatus, type sound, status mute or unmute, and
            // the call id and SIP id.
            String json = "{\"evt\": \"callstatus\",\"id\": " + call.id + ",\"type\": \"sound\",\"status\":\""
                    + status + "\",\"sipcallid\":\"" + call.sipId + "\"}";
            rtcc.sendMeetingCallBack(json);
        }
    }

    public void onStart() {
        log.d("onStart()");
        if (isStarted) {
            log.i("AudioModule is already [started]");
            return;
        }
        // Subscribes this module to bus events such as onCallStatusEvent.
        rtcc.bus.register(this);
        // The SCO receiver is registered once and kept until onStop, so a later SCO connection can
        // still start the engine.
        if (!isRegistered) {
            isRegistered = true;
            Utils.Companion.registerReceiverCompat(rtcc.context, scoBroadcastReceiver,
                    new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
        }
        // For SCO, isStarted stays false here, so onStart can run again and the receiver's
        // connected branch performs the actual start.
        if (!isSco) {
            isStarted = true;
            nativeInterface.start(
                    frequency,
                    frameLength,
                    recDeviceId,
                    playDeviceId,
                    AudioWorkaroundKt.isEchoCancelerEnabled(),
                    InstantAppWrapper.isInstantApp(rtcc().context)
            );

            AudioWorkaroundKt.setModeInCommunication(audioManager);

            /*
            Might be audio is disabled for the call. We should check here
            */
            if (!call.parameters().audio()) {
                // In a conference the local recorder is left unmuted without notification; the
                // mute is applied at conference level by onCallStatusEvent when the call becomes
                // ACTIVE.
                if (call.isConference()) {
                    muteRecorder(false, true);
                } else {
                    muteRecorder(true);
                }
            } else {
                // Audio enabled: tells the meeting layer the sound is unmuted.
                String json = "{\"evt\": \"callstatus\",\"id\": " + call.id + ",\"type\": \"sound\",\"status\":\"" +
                        "unmute" + "\",\"sipcallid\":\"" + call.sipId + "\"}";
                rtcc.sendMeetingCallBack(json);
            }
        }
    }

    public void onStop() {
        log.d("onStop()");
        // This unregister pairs with the receiver's registration in onStart. The isRegistered
        // flag keeps it from running twice.
        if (isRegistered) {
            isRegistered = false;
            rtcc.context.unregisterReceiver(scoBroadcastReceiver);
        }
        // The receiver is removed before this check, so a stop cancels a pending SCO start even
        // when the engine never started.
        if (!isStarted) {
            log.i("AudioModule is already [stopped]");
            return;
        }

        isStarted = false;
        nativeInterface.stop();
        // Both mute flags reset after stopping, so the next start begins unmuted unless call
        // parameters say otherwise.
        isRecorderMuted = false;
        isPlayerMuted = false;
        // The SCO link is released only when the current selection uses it.
        if (isSco) {
            audioManager.stopBluetoothSco();
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void requestAudioFocus() {
        // Needs the request built by initFocus in the constructor. GRANTED starts at once; a
        // delayed grant starts later through onAudioFocusChange, and a failure leaves the module
        // stopped.
        int res = audioManager.requestAudioFocus(mFocusRequest);

        log.i("requestAudioFocus res= " + res);

        if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) onStart();
    }

    public void restart() {
        onStop();
        // Stops immediately, then starts again 100 ms later on the main thread; on API 26+ this
        // goes through focus so the start depends on the grant.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (SdkUtilsKt.isAtLeastSdk26()) {
                requestAudioFocus();
            } else {
                onStart();
            }
        }, 100);

    }

    @NonNull public Rtcc rtcc() {
        return rtcc;
    }

    public AudioRoute route() {
        return route;
    }

    public void route(AudioRoute route) {
        log.d("route(%s)", route);
        if (route == null) {
            throw RtccExceptions.newNullPointerException("[route] must not be null");
        }

        // An explicit SPEAKER forces the built-in level; HEADSET picks the best external pair and
        // falls back to built-in. The engine restarts only when the ids changed and the route is
        // not SCO.
        if (selectAudioRoute(route) && !isSco) {
            invokeRestart();
        }
    }

    /* package */ void setFrameLength(int frameLength) {
        this.frameLength = frameLength;
    }

    /* package */ void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setPlayDeviceId(int playDeviceId) {
        // Overrides the automatic selection and restarts the engine if running. The next device
        // add/remove or route call runs selectAudioRoute again and replaces this id.
        this.playDeviceId = playDeviceId;
        invokeRestart();
    }

    public void setRecDeviceId(int recDeviceId) {
        this.recDeviceId = recDeviceId;
        invokeRestart();
    }

    /* package */ void teardown() {
        // Stops audio first, then drops the device callback so no further automatic restarts
        // happen.
        onStop();
        audioManager.unregisterAudioDeviceCallback(mAudioDeviceCallback);
    }

}
