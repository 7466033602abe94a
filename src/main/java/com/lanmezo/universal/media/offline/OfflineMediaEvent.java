package com.lanmezo.universal.media.offline;

/**
 * Posted on the Rtcc bus as offline files are sent: running, how many in all, which one (1-based).
 */
public class OfflineMediaEvent {

    private final boolean running;
    private final int total;
    private final int number;

    public OfflineMediaEvent(boolean running, int total, int number) {
        this.running = running;
        this.total = total;
        this.number = number;
    }

    public boolean isRunning() {
        return running;
    }

    public int total() {
        return total;
    }

    public int number() {
        return number;
    }
}
