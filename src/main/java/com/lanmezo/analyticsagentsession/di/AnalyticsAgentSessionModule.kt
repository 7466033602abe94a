/*
 * Wires the agent session analytics layer into Dagger. The Retrofit instance from the graph is
 * turned into AgentSessionsApi, and the V3 data source and the repository implementation are bound
 * to their interfaces, so consumers inject only the abstractions.
 */
package com.lanmezo.analyticsagentsession.di

import com.lanmezo.analyticsagentsession.AnalyticsAgentSessionRepository
import com.lanmezo.analyticsagentsession.AnalyticsAgentSessionRepositoryImpl
import com.lanmezo.analyticsagentsession.datasource.AgentSessionDataSource
import com.lanmezo.analyticsagentsession.datasource.agentsession.AgentSessionDataSourceV3Impl
import com.lanmezo.analyticsagentsession.datasource.agentsession.AgentSessionsApi
import dagger.Binds
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
abstract class AnalyticsAgentSessionModule {

    companion object {

        @Provides
        @JvmName("provideAgentSessionsApi\$analyticsagentsession_release")
        internal fun provideAgentSessionsApi(retrofit: Retrofit): AgentSessionsApi {
            // Retrofit builds the implementation from the interface's annotations. With no scope
            // annotation, each injection gets a new instance.
            return retrofit.create(AgentSessionsApi::class.java)
        }
    }

    @Binds
    internal abstract fun provideAgentSessionDataSource(
        agentSessionDataSourceV3Impl: AgentSessionDataSourceV3Impl
    ): AgentSessionDataSource

    @Binds
    internal abstract fun provideAnalyticsAgentSessionRepository(
        analyticsRepositoryImpl: AnalyticsAgentSessionRepositoryImpl
    ): AnalyticsAgentSessionRepository
}
