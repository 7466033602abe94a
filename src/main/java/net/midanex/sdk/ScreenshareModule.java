package net.midanex.sdk;

/**
 * Whether the call receives or sends a screen share.
 */
public class ScreenshareModule {
    private boolean receiving;
    private boolean sending;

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
