package com.lanmezo.session.datasource.reference.v3

import com.lanmezo.session.Reference
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ReferenceApiV3 {
    /**
     * The reference of a call, by the call id the link ends with; displayName is the name the
     * caller is shown under.
     */
    @GET("api/v3/references/{callId}")
    fun getReference(
        @Path("callId") callId: String,
        @Query("displayname") displayName: String?
    ): Call<Reference>
}
