package net.midanex.sdk;

/**
 * A view that shows the video a participant sends.
 */
public interface VideoConsumer {
}
