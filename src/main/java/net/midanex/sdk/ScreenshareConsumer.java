package net.midanex.sdk;

/**
 * A view that shows the screen share that the call receives.
 */
public interface ScreenshareConsumer {
}
