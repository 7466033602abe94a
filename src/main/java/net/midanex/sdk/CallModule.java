/*
 * Holds at most one current call in the field call and routes what the engine reports to it. Both
 * create methods register the new call through newCall before asking the engine; if the engine
 * refuses, the call is moved to ENDED, and Call's own teardown calls release, which clears the
 * field again. Call.end reaches the engine through hangup and then clears the field through
 * release. handle fills in the call's id, sipId and status from engine codes, and the remaining
 * handle methods pass audio and share changes on to the current call's modules.
 */
package net.midanex.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.midanex.sdk.util.OldLogger;

/**
 * Creates the calls and follows what the engine reports of the current one.
 */
public class CallModule {

    /**
     * Engine calls go through this interface; Rtcc builds the module with JNI.
     */
    interface Native {
        /**
         * Each method forwards to the matching Jni native; hangup sends CONTROL_HANGUP together
         * with the call id.
         */
        Native JNI = new Native() {
            @Override
            public boolean createCall(@NonNull String uid) {
                return Jni.nCreateCall(uid);
            }

            @Override
            public boolean createCallHost(@NonNull String uid) {
                return Jni.nCreateCallHost(uid);
            }

            @Override
            public boolean createCallAttendee(@NonNull String uid) {
                return Jni.nCreateCallAttendee(uid);
            }

            @Override
            public void hangup(int callId) {
                Jni.nSendCallControl(CONTROL_HANGUP, callId);
            }
        };

        boolean createCall(@NonNull String uid);
        boolean createCallHost(@NonNull String uid);
        boolean createCallAttendee(@NonNull String uid);
        void hangup(int callId);
    }

    /** Call control that ends a call (Jni.nSendCallControl). */
    static final int CONTROL_HANGUP = 0;

    private static final OldLogger log = OldLogger.get(OldLogger.Internal.CALL);

    @NonNull
    private final Rtcc rtcc;
    @NonNull
    private final Native nativeInterface;
    /**
     * Set only by newCall; cleared only by release, and only when the released call is still the
     * current one.
     */
    @Nullable
    volatile Call call;

    CallModule(@NonNull Rtcc rtcc, @NonNull Native nativeInterface) {
        this.rtcc = rtcc;
        this.nativeInterface = nativeInterface;
    }

    /**
     * The current call, or null.
     */
    @Nullable
    public Call get() {
        return call;
    }

    /**
     * Calls the given uid (an agent, a user). Returns the new call, or null when a call is
     * already running or the engine refuses.
     */
    @Nullable
    public Call create(@NonNull String uid, @NonNull Call.Parameters parameters) {
        // A second create while a call is current returns null without reaching the engine.
        if (call != null) {
            log.w("create(%s): a call is already in progress", uid);
            return null;
        }
        // The call becomes current, with a CREATING event posted, before the engine is asked, so a
        // 0x6100 report finds it and fills its id instead of building a second call.
        Call created = newCall(Call.Type.CALL_OUTBOUND, parameters);
        if (!nativeInterface.createCall(uid)) {
            // Moving to ENDED runs Call's teardown, posts the ENDED event and calls release, so
            // call is null again and a later create can proceed.
            created.updateStatus(Call.Status.ENDED);
            return null;
        }
        return created;
    }

    /**
     * Calls the meeting point, as its host or as an attendee.
     */
    @Nullable
    public Call create(@NonNull MeetingPoint meetingPoint, @NonNull Call.Parameters parameters) {
        if (call != null) {
            log.w("create(%s): a call is already in progress", meetingPoint);
            return null;
        }
        // The host gets CONFERENCE; an attendee gets CALL_OUTBOUND, so isConference() is false for
        // that call.
        Call created = newCall(meetingPoint.isHost() ? Call.Type.CONFERENCE : Call.Type.CALL_OUTBOUND, parameters);
        boolean sent = meetingPoint.isHost()
                ? nativeInterface.createCallHost(meetingPoint.id())
                : nativeInterface.createCallAttendee(meetingPoint.id());
        if (!sent) {
            created.updateStatus(Call.Status.ENDED);
            return null;
        }
        return created;
    }

    /**
     * Overwrites call without ending the previous one; every caller first checks that call is
     * null.
     */
    private Call newCall(Call.Type type, Call.Parameters parameters) {
        Call created = new Call(rtcc, this, type, parameters);
        call = created;
        rtcc.bus().post(new net.midanex.sdk.event.call.StatusEvent(created, Call.Status.CREATING));
        return created;
    }

    void hangup(@NonNull Call ended) {
        // id stays -1 until a 0x6100 report sets it, so hanging up before then sends -1.
        nativeInterface.hangup(ended.id);
    }

    void release(@NonNull Call ended) {
        // The identity check keeps a late release of an older call from clearing a newer current
        // call.
        if (call == ended) {
            call = null;
        }
    }

    /**
     * 0x6100: the engine created the call (ours, or an incoming one); 0x7100: its status
     * changed. Other codes carry nothing the call keeps.
     */
    void handle(int what, int callId, int param, @Nullable String str) {
        switch (what) {
            case 0x6100: {
                Call current = call;
                if (current == null) {
                    // param 0 makes an inbound call and any other value an outbound one, with
                    // default Parameters (audio on, video off).
                    current = newCall(param == 0 ? Call.Type.CALL_INBOUND : Call.Type.CALL_OUTBOUND, new Call.Parameters());
                }
                current.id = callId;
                break;
            }
            case 0x7100: {
                Call current = call;
                // Status reports that arrive with no current call are dropped.
                if (current == null) {
                    return;
                }
                // A null str keeps the earlier sipId.
                if (str != null) {
                    current.sipId = str;
                }
                // Codes that are not listed change nothing. updateStatus ignores a repeat of the
                // same status, so 0x7131 followed by 0x7132 keeps the first active start time.
                switch (param) {
                    case 0x7110:
                        current.updateStatus(Call.Status.RINGING);
                        break;
                    case 0x7131:
                    case 0x7132:
                        current.updateStatus(Call.Status.ACTIVE);
                        break;
                    case 0x7140:
                    case 0x7141:
                    case 0x7142:
                        current.updateStatus(Call.Status.ENDED);
                        break;
                    default:
                        break;
                }
                break;
            }
            default:
                break;
        }
    }

    void handleAudio(boolean start) {
        // The volatile field is read once, so the null check and the use see the same call.
        Call current = call;
        if (current == null) {
            return;
        }
        if (start) {
            current.audioModule.onStart();
        } else {
            current.audioModule.onStop();
        }
    }

    void handleAudioFrameLength(int length) {
        Call current = call;
        if (current != null) {
            current.audioModule.setFrameLength(length);
        }
    }

    void handleAudioFrequency(int frequency) {
        Call current = call;
        if (current != null) {
            current.audioModule.setFrequency(frequency);
        }
    }

    /**
     * 0x9303 starts and 0x9304 stops a share; param 1 is incoming, 2 outgoing.
     */
    void handleShareStartStop(int what, int param) {
        Call current = call;
        if (current == null) {
            return;
        }
        // Any what other than 0x9303 counts as a stop, and any param other than 1 (for example 0
        // or 2) goes to the sending side.
        boolean on = what == 0x9303;
        if (param == 1) {
            current.screenshareModule.updateReceivingStatus(on);
        } else {
            current.screenshareModule.updateSendingStatus(on);
        }
        // The event is posted after either status update.
        rtcc.bus().post(new net.midanex.sdk.event.call.ScreenshareEvent(current));
    }

    void handleVideoProfile(int profile) {
        log.d("videoProfile(%d)", profile);
    }

    void handleVideoStartStop(int what, int direction) {
        // 0x9230 is logged as start and any other value as stop; no state changes.
        log.d("video %s direction=%d", what == 0x9230 ? "start" : "stop", direction);
    }
}
