package com.lanmezo.features.agent.multiparty;

/**
 * Abstract and empty: it declares nothing to implement or override.
 */
abstract public class AbstractAgentMultipartyMarkerB {
}
