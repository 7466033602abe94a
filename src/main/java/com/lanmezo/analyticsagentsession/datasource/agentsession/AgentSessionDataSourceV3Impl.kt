/*
 * Opens an agent session by running the form POST synchronously on the IO dispatcher and returning
 * the parsed body.
 */
package com.lanmezo.analyticsagentsession.datasource.agentsession

import com.lanmezo.analyticsagentsession.datasource.AgentSessionDataSource
import com.lanmezo.pratik.logs.Logger
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AgentSessionDataSourceV3Impl @Inject constructor(
    private val agentSessionsApi: AgentSessionsApi
) : AgentSessionDataSource {

    override suspend fun getAgentSession(usecaseId: String, code: String): AgentSession? =
        withContext(Dispatchers.IO) {
            try {
                val response = agentSessionsApi.createAgentSession(usecaseId, code).execute()
                // A refused reply is only logged; Retrofit's body() is null for an unsuccessful
                // response, so the caller still gets null.
                if (!response.isSuccessful) {
                    Logger.e("Agent session of [$usecaseId] refused: ${response.code()}")
                }
                response.body()
            } catch (e: IOException) {
                Logger.e("Unable to reach the server", e)
                null
            }
        }
}
