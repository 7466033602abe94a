package net.midanex.sdk.event.call;

/**
 * Posted when the remote side stops sending pictures.
 */
public class ProgressivexStopEvent {
}
