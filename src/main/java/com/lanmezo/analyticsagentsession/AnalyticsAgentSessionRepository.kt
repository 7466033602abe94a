package com.lanmezo.analyticsagentsession

import com.lanmezo.analyticsagentsession.datasource.AgentSessionDataSource
import com.lanmezo.analyticsagentsession.datasource.agentsession.AgentSession
import com.lanmezo.pratik.Result
import javax.inject.Inject

interface AnalyticsAgentSessionRepository {
    /**
     * The analytics session of an agent's call on the use case, opened with the agent's code;
     * Error when the service can't be reached or refuses it.
     */
    suspend fun getAgentSession(usecaseId: String, code: String): Result<AgentSession, Unit>
}

class AnalyticsAgentSessionRepositoryImpl @Inject constructor(
    private val agentSessionDataSource: AgentSessionDataSource
) : AnalyticsAgentSessionRepository {
    override suspend fun getAgentSession(usecaseId: String, code: String): Result<AgentSession, Unit> =
        agentSessionDataSource.getAgentSession(usecaseId, code)?.let { Result.Success<AgentSession, Unit>(it) }
            ?: Result.Error(Unit)
}
