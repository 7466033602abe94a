package com.lanmezo.universal.internal.report.data

import com.lanmezo.universal.internal.report.data.entities.CaseReportV3Request
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The case report of a call on the SDK's API: items are added to it as the call goes.
 */
interface CaseReportApi {
    @POST("v3/case-reports/{id}/items")
    fun addItems(
        @Header("Authorization") authorization: String,
        @Path("id") caseReportId: String,
        @Body request: CaseReportV3Request,
    ): Call<Void>
}
