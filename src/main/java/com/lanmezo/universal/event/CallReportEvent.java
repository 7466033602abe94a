package com.lanmezo.universal.event;

/**
 * Posted on the bus when a call ended and its report is shown; the loading screen closes.
 */
public final class CallReportEvent {
}
