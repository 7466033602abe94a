package com.lanmezo.gpslocation.rtcc.model

/**
 * Asks the other side for its location; timeout in milliseconds.
 */
data class GeoLocationRequest(val requestId: String, val timeout: Long)
