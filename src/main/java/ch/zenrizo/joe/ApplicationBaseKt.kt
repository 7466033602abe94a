package ch.zenrizo.joe

/**
 * Unknown error message
 */
var UNKNOWN_ERROR = "Unknown error"
