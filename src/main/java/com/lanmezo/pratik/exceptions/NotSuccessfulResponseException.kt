package com.lanmezo.pratik.exceptions

import okhttp3.ResponseBody

/**
 * A server answered with an HTTP error.
 */
class NotSuccessfulResponseException(val httpCode: Int, val errorBody: ResponseBody?) :
    Exception("HTTP $httpCode")
