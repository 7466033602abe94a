/*
 * Progress of a readout step: not started, finished, or not supported.
 */
package ch.zenrizo.joe.model.product;

public enum ReadoutState {
    FINISHED, NOT_SUPPORTED, NOT_STARTED;
}
