package com.lanmezo.gpslocation

/**
 * No enabled location provider was found.
 */
class NoProviderFoundException : Exception("No location provider enabled")
