package com.lanmezo.gpslocation.rtcc.model

/**
 * The state of a remote location request, as the data channel names it.
 */
sealed class GeolocationStatus(val value: String) {
    object Success : GeolocationStatus("success")
    object Declined : GeolocationStatus("declined")
    object Timeout : GeolocationStatus("timeout")
    object FirstUsagePopupDisplayed : GeolocationStatus("firstUsagePopupDisplayed")
    object FirstUsagePopupAccepted : GeolocationStatus("firstUsagePopupAccepted")
    object FirstUsagePopupDeclined : GeolocationStatus("firstUsagePopupDeclined")
}
