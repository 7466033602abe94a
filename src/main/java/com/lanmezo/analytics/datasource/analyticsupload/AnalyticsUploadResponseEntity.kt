/*
 * Gson-mapped upload reply holding a "success" flag and a "message" text.
 */
package com.lanmezo.analytics.datasource.analyticsupload

import com.google.gson.annotations.SerializedName

data class AnalyticsUploadResponseEntity(@SerializedName("success") val success: Boolean, @SerializedName("message") val message: String)
