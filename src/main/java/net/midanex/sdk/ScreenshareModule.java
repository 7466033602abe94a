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

    void updateReceivingStatus(boolean receiving) {
        this.receiving = receiving;
    }

    void updateSendingStatus(boolean sending) {
        this.sending = sending;
    }

    public boolean isReceiving() {
        return receiving;
    }

    public boolean isSending() {
        return sending;
    }
}
