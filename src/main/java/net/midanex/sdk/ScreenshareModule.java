/*
 * Holds the screen share producer and consumer references and two flags, receiving and sending.
 * start and stop only set the sending flag. updateReceivingStatus and updateSendingStatus let
 * package code overwrite the flags from engine reports. No event is posted and the producer is
 * never called.
 */
package net.midanex.sdk;

/**
 * Whether the call receives or sends a screen share.
 */
public class ScreenshareModule {
    private boolean receiving;
    private boolean sending;
    private ScreenshareProducer producer;
    private ScreenshareConsumer consumer;

    public ScreenshareProducer producer() {
        return producer;
    }

    public void producer(ScreenshareProducer producer) {
        this.producer = producer;
    }

    public void releaseProducer() {
        producer = null;
    }

    public ScreenshareConsumer consumer() {
        return consumer;
    }

    public void consumer(ScreenshareConsumer consumer) {
        this.consumer = consumer;
    }

    public void releaseConsumer() {
        consumer = null;
    }

    /** Starts sending the producer's share (the engine stand-in takes it at once). */
    public void start() {
        // The flag is set whether or not a producer has been set.
        sending = true;
    }

    public void stop() {
        sending = false;
    }

    void updateReceivingStatus(boolean receiving) {
        this.receiving = receiving;
    }

    void updateSendingStatus(boolean sending) {
        // This can overwrite what start or stop set; whichever call comes last decides.
        this.sending = sending;
    }

    public boolean isReceiving() {
        return receiving;
    }

    public boolean isSending() {
        return sending;
    }
}
