/*
 * Drives a call's outgoing video. While sending, the chosen producer is bound to a fresh
 * Sink.Video and started. Stopping stops and unbinds the producer and closes the sink, so later
 * pushes to it return false. start, stop and updateReceiving post a VideoEvent with both flags on
 * the call's bus. Swapping the producer while sending rebinds it without an event, and teardown
 * resets everything without posting.
 */
package net.midanex.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.midanex.sdk.event.call.VideoEvent;

/**
 * The video of a call: the producer whose frames the call sends, and whether video is sent and
 * received.
 */
public class VideoModule {

    public enum CameraSource {
        FRONT, BACK;

        public boolean isFront() {
            return this == FRONT;
        }

        public boolean isBack() {
            return this == BACK;
        }
    }

    @NonNull
    private final Call call;
    @Nullable
    private VideoProducer producer;
    @Nullable
    private Sink.Video sink;
    private boolean sending;
    private boolean receiving;

    VideoModule(@NonNull Call call) {
        this.call = call;
    }

    @Nullable
    public VideoProducer producer() {
        return producer;
    }

    /** Sets the producer; while sending, the old one is unbound and the new one bound and started. */
    public void producer(@Nullable VideoProducer producer) {
        // Setting the same producer again, or null twice, skips the unbind and rebind.
        if (this.producer == producer) {
            return;
        }
        boolean wasSending = sending;
        if (wasSending) {
            // The old producer is stopped and unbound and its sink closed before it is replaced.
            unbind();
        }
        this.producer = producer;
        // If the new producer is null while sending, sending stays true with no producer or sink
        // bound; a later stop then only clears the flag and posts.
        if (wasSending && producer != null) {
            bind();
        }
    }

    public void releaseProducer() {
        producer(null);
    }

    public boolean isSending() {
        return sending;
    }

    public boolean isReceiving() {
        return receiving;
    }

    /** Starts sending the producer's frames. */
    public void start() {
        // Does nothing and posts no event when already sending or when no producer is set.
        if (sending || producer == null) {
            return;
        }
        bind();
        updateSending(true);
    }

    public void stop() {
        if (!sending) {
            return;
        }
        unbind();
        updateSending(false);
    }

    private void bind() {
        // A new sink on each bind, so a producer that keeps an old sink after unbind gets false
        // from push.
        sink = new Sink.Video();
        // The producer is bound before it is started; unbind reverses this with onStop and then
        // onUnbind.
        producer.onBind(call, sink);
        producer.onStart();
    }

    private void unbind() {
        if (producer != null) {
            producer.onStop();
            producer.onUnbind();
        }
        if (sink != null) {
            sink.close();
            sink = null;
        }
    }

    private void updateSending(boolean sending) {
        this.sending = sending;
        call.rtcc().bus().post(new VideoEvent(call, sending, receiving));
    }

    void updateReceiving(boolean receiving) {
        // Posts only on a real change, so repeated identical engine reports give one event.
        if (this.receiving == receiving) {
            return;
        }
        this.receiving = receiving;
        call.rtcc().bus().post(new VideoEvent(call, sending, receiving));
    }

    /**
     * Posts no event and keeps the producer, so a later start can bind it again.
     */
    void teardown() {
        unbind();
        sending = false;
        receiving = false;
    }
}
