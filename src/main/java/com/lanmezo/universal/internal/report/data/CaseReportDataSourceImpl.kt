package com.lanmezo.universal.internal.report.data

import com.lanmezo.universal.api.Apis
import com.lanmezo.universal.api.Headers
import com.lanmezo.universal.extensions.getSession
import com.lanmezo.universal.internal.report.data.entities.CaseReportV3Request
import com.lanmezo.universal.model.Session
import net.midanex.sdk.util.OldLogger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends case report items for the given session, or the running one; without a session or a case
 * report id nothing is sent. A failed send is only logged: the call goes on.
 */
class CaseReportDataSourceImpl {

    fun add(session: Session?, item: CaseReportV3Request.Data.Attributes.Item) {
        val current = session ?: getSession() ?: return
        val caseReportId = current.caseReportId() ?: return
        val hash = current.config().hash() ?: return
        Apis.get(CaseReportApi::class.java, current.environment())
            .addItems(
                Headers.Authorization.PlaneTokenV3.with(hash).toString(),
                caseReportId,
                CaseReportV3Request(CaseReportV3Request.Data(attributes = CaseReportV3Request.Data.Attributes(listOf(item))))
            )
            .enqueue(object : Callback<Void> {
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    if (!response.isSuccessful) log.e("addItems() " + response.code())
                }

                override fun onFailure(call: Call<Void>, t: Throwable) {
                    log.e("addItems(): %s", t)
                }
            })
    }

    private companion object {
        val log: OldLogger = OldLogger.get("CaseReport")
    }
}
