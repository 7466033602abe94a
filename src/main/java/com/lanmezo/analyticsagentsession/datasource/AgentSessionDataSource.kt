/*
 * Opens an agent's analytics session for a use case; null when unavailable.
 */
package com.lanmezo.analyticsagentsession.datasource

import com.lanmezo.analyticsagentsession.datasource.agentsession.AgentSession

interface AgentSessionDataSource {
    suspend fun getAgentSession(usecaseId: String, code: String): AgentSession?
}
