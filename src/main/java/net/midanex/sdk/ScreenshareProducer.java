package net.midanex.sdk;

/**
 * A source of the screen share that the call sends (a web view, a picture).
 */
public interface ScreenshareProducer {
}
