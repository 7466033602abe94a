package com.lanmezo.analyticsagentsession.datasource.agentsession

import com.squareup.moshi.Json
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The analytics of an agent's session: where the engine's analytics chunks go, and the token
 * that lets them in.
 */
class AgentSession(
    @JvmField @Json(name = "upload_url") val uploadUrl: String? = null,
    @JvmField val token: String? = null,
)

interface AgentSessionsApi {
    @FormUrlEncoded
    @POST("api/v3/agent_sessions")
    fun createAgentSession(
        @Field("usecase_id") usecaseId: String,
        @Field("code") code: String
    ): Call<AgentSession>
}
