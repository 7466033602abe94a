package ch.zenrizo.joe.api.managers

/**
 * Float sentinel for a version that is not known; compare it against Float versions.
 */
private const val UNDEFINED_VERSION = -1f
