/*
 * Tracks one ACD queue request on the client and relays it to a native layer. request() and
 * cancel() act only when the Rtcc is CONNECTED and its user REGISTERED; request() first drops any
 * earlier Request and creates a fresh one. handleReady and handleQueue update the current Request,
 * creating it if absent, and post events on the Rtcc bus that carry that same mutable object.
 * Native is passed in through the constructor, with JNI as a built-in implementation.
 */
package net.midanex.sdk;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.midanex.sdk.event.acd.AcdQueueEvent;
import net.midanex.sdk.event.acd.AcdReadyEvent;
import net.midanex.sdk.internal.Preconditions;
import net.midanex.sdk.util.OldLogger;

/**
 * The ACD module.
 *
 */
public class AcdModule {

    /**
     * Native calls interface.
     */
    public interface Native {

        /**
         * Forwards each call to the matching static Jni method and returns its result unchanged.
         */
        Native JNI = new Native() {
            @Override
            public boolean cancel() {
                return Jni.nAcdCancel();
            }

            @Override
            public boolean request(long category, long source) {
                return Jni.nAcdRequest(category, source);
            }
        };

        boolean cancel();

        boolean request(long category, long source);
    }

    private static final OldLogger log = OldLogger.get(OldLogger.Internal.ACD);

    /**
     * @return false if not {@link Rtcc.Status#CONNECTED} and {@link User.Status#REGISTERED}
     */
    @CheckResult
    public boolean request(long category, long source) {
        log.d("request(mask=%d, value=%d)", category, source);
        if (!Preconditions.enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) {
            return false;
        }
        if (!Preconditions.enforceUserStatus(log, rtcc.user(), User.Status.REGISTERED)) {
            return false;
        }
        // The old Request is marked cancelled before it is dropped, so anyone still holding it
        // sees isCancelled. The new Request exists before the native call and stays even if that
        // call returns false.
        clear();
        request = new Request();

        return nativeInterface.request(category, source);
    }

    /**
     * @return false if not {@link Rtcc.Status#CONNECTED} and {@link User.Status#REGISTERED}
     */
    public boolean cancel() {
        log.d("cancel()");
        if (!Preconditions.enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) {
            return false;
        }
        if (!Preconditions.enforceUserStatus(log, rtcc.user(), User.Status.REGISTERED)) {
            return false;
        }

        // The Request is flagged but kept, so get() still returns it with isCancelled true. The
        // native cancel runs even when no request exists.
        if (null != request) {
            request.cancelled = true;
        }

        return nativeInterface.cancel();
    }

    @NonNull
    public Rtcc rtcc() {
        return rtcc;
    }

    /**
     * @return the current request state or null
     */
    @CheckResult
    @Nullable
    public Request get() {
        return request;
    }

    @NonNull
    private final Rtcc rtcc;

    @Nullable
    private Request request;

    @NonNull
    private final Native nativeInterface;

    AcdModule(@NonNull final Rtcc rtcc, @NonNull final Native nativeInterface) {
        this.rtcc = rtcc;
        this.nativeInterface = nativeInterface;
    }

    /**
     * No status checks and no native call: it only flags the current Request as cancelled and
     * forgets it.
     */
    void clear() {
        if (null == request) {
            return;
        }

        request.cancelled = true;
        request = null;
    }

    /**
     * Creates a Request when none exists, for example after clear(), so the posted event always
     * holds a non-null Request.
     */
    void handleReady(final String uid) {
        if (null == request) {
            request = new Request();
        }

        request.ready = true;
        request.uid = uid;

        rtcc().bus().post(new AcdReadyEvent(request));
    }

    /**
     * Overwrites index and length only; the ready, uid and cancelled values set earlier are kept.
     */
    void handleQueue(final int index, final int length) {
        if (null == request) {
            request = new Request();
        }

        request.index = index;
        request.length = length;

        rtcc().bus().post(new AcdQueueEvent(request));
    }

    /**
     * Holds the current request state.
     *
     * @see #request(long, long)
     */
    public static class Request {
        /**
         * Only the enclosing AcdModule writes these fields; outside code sees them through the
         * getters alone.
         */
        private int index;
        private int length;
        private boolean cancelled;
        private boolean ready;
        private String uid;

        /**
         * @return the position in the queue
         */
        public int index() {
            return index;
        }

        /**
         * @return true if the request was cancelled
         */
        public boolean isCancelled() {
            return cancelled;
        }

        /**
         * @return true if the request is ready
         */
        public boolean isReady() {
            return ready;
        }

        /**
         * @return the length of the queue
         */
        public int length() {
            return length;
        }

        @Override
        public String toString() {
            return "Request{" +
                    "index=" + index +
                    ", length=" + length +
                    ", cancelled=" + cancelled +
                    ", ready=" + ready +
                    ", uid='" + uid + '\'' +
                    '}';
        }

        public String uid() {
            return uid;
        }
    } // class: Request
}
