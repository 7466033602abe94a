/*
 * Sends data messages through the native engine, either inside the call (in band) or addressed to
 * a uid (out of band), and turns the engine's callbacks for received messages and acknowledgements
 * into events on the Rtcc bus. Every outgoing call goes through the Native interface, whose JNI
 * instance forwards to Jni, and the constructor accepts any other Native in its place. Out-of-band
 * sends take their id from a counter kept by this module. Incoming null payloads are replaced by
 * an empty array before anything is posted.
 */
package net.midanex.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;

/**
 * Messages sent beside the media: in band (inside the call) and out of band (to a uid).
 * Received ones are posted on the bus.
 */
public class DataChannelModule {
    /**
     * Seam between this module and the engine; JNI is the implementation that calls the native
     * functions.
     */
    interface Native {
        Native JNI = new Native() {
            @Override
            public boolean sendInBand(@NonNull byte[] message) {
                return Jni.nDataChannelSendInBand(message);
            }

            @Override
            public boolean sendOutOfBand(@NonNull byte[] message, long id, @NonNull String to) {
                return Jni.nDataChannelSendOutOfBand(message, id, to);
            }
        };

        boolean sendInBand(@NonNull byte[] message);
        boolean sendOutOfBand(@NonNull byte[] message, long id, @NonNull String to);
    }

    /**
     * A message received from uid (null in band).
     */
    public static final class MessageEvent {
        public final int id;
        @Nullable
        public final String uid;
        @NonNull
        public final byte[] payload;

        MessageEvent(int id, @Nullable String uid, @NonNull byte[] payload) {
            this.id = id;
            this.uid = uid;
            this.payload = payload;
        }
    }

    /**
     * The receiver's acknowledgement of a sent message.
     */
    public static final class AckEvent {
        public final int id;
        public final int flags;
        public final String uid;

        AckEvent(int id, int flags, String uid) {
            this.id = id;
            this.flags = flags;
            this.uid = uid;
        }
    }

    @NonNull
    private final Rtcc rtcc;
    @NonNull
    private final Native nativeInterface;
    /**
     * Starts at 1 and only grows, so an id handed out never equals the -1 that send returns on
     * failure.
     */
    private long nextId = 1;

    DataChannelModule(@NonNull Rtcc rtcc, @NonNull Native nativeInterface) {
        this.rtcc = rtcc;
        this.nativeInterface = nativeInterface;
    }

    @NonNull
    static String payloadToString(@Nullable byte[] payload) {
        // A null payload gives the four-letter text "null", not an empty string; other bytes are
        // decoded as UTF-8, and malformed sequences become replacement characters instead of
        // throwing.
        return payload == null ? "null" : new String(payload, StandardCharsets.UTF_8);
    }

    public boolean send(@NonNull byte[] message) {
        return nativeInterface.sendInBand(message);
    }

    /**
     * Synchronized so that two threads never draw the same id. The id is used up even when the
     * engine refuses the message: if the first send fails it returns -1, and the next successful
     * one returns 2.
     */
    public synchronized long send(@NonNull String to, @NonNull byte[] message) {
        long id = nextId++;
        return nativeInterface.sendOutOfBand(message, id, to) ? id : -1;
    }

    void handleAck(int id, int flags, String uid) {
        rtcc.bus().post(new AckEvent(id, flags, uid));
    }

    void handleOutBand(int id, String uid, byte[] payload) {
        // Out-of-band messages keep the engine's id and the sender's uid.
        rtcc.bus().post(new MessageEvent(id, uid, payload == null ? new byte[0] : payload));
    }

    void handleInBand(byte[] payload) {
        byte[] data = payload == null ? new byte[0] : payload;
        // The same array is handed to Rtcc first and then posted with id 0 and a null uid, which
        // is what marks the message as in band for receivers.
        rtcc.sendMeetingDataChannelInBandEvent(data);
        rtcc.bus().post(new MessageEvent(0, null, data));
    }
}
