package com.lanmezo.universal.scenario.steps

import com.lanmezo.analyticsagentsession.AnalyticsAgentSessionRepository
import com.lanmezo.pratik.Result
import com.lanmezo.universal.Universal
import com.lanmezo.universal.model.Session
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.midanex.sdk.Rtcc
import java.net.URL

/**
 * Opens the analytics session of an agent's call (the use case and the agent's code) and hands
 * its upload address to the engine; then goes on, on the main thread, whether it was had or not.
 */
fun getAnalyticsAgentSession(
    repository: AnalyticsAgentSessionRepository,
    session: Session,
    onDone: () -> Unit,
) {
    CoroutineScope(Dispatchers.IO).launch {
        val code = session.config.code()?.value().orEmpty()
        val result = repository.getAgentSession(session.usecase.id(), code)
        if (result is Result.Success) {
            val agentSession = result.success
            try {
                Rtcc.instance().setupAnalytics(URL(agentSession.uploadUrl), agentSession.token.orEmpty())
            } catch (e: Exception) {
                Universal.logger().e("Unable to set up the agent's analytics: %s", e)
            }
        }
        withContext(Dispatchers.Main) { onDone() }
    }
}
