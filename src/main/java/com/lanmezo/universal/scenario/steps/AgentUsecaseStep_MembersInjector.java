/*
 * Supplies AgentUsecaseStep with its AnalyticsAgentSessionRepository through Dagger's
 * MembersInjector contract: the provider is kept, and each injectMembers call fetches a repository
 * from it and writes it into the target's field.
 */
package com.lanmezo.universal.scenario.steps;

import com.lanmezo.analyticsagentsession.AnalyticsAgentSessionRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class AgentUsecaseStep_MembersInjector implements MembersInjector<AgentUsecaseStep> {
  private final Provider<AnalyticsAgentSessionRepository> analyticsAgentSessionRepositoryProvider;

  public AgentUsecaseStep_MembersInjector(
      Provider<AnalyticsAgentSessionRepository> analyticsAgentSessionRepositoryProvider) {
    this.analyticsAgentSessionRepositoryProvider = analyticsAgentSessionRepositoryProvider;
  }

  public static MembersInjector<AgentUsecaseStep> create(
      Provider<AnalyticsAgentSessionRepository> analyticsAgentSessionRepositoryProvider) {
    return new AgentUsecaseStep_MembersInjector(analyticsAgentSessionRepositoryProvider);
  }

  @Override
  public void injectMembers(AgentUsecaseStep instance) {
    // The provider is queried on every injection, so whether steps share one repository depends on
    // how the provider is scoped.
    injectAnalyticsAgentSessionRepository(instance, analyticsAgentSessionRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.lanmezo.universal.scenario.steps.AgentUsecaseStep.analyticsAgentSessionRepository")
  public static void injectAnalyticsAgentSessionRepository(AgentUsecaseStep instance,
      AnalyticsAgentSessionRepository analyticsAgentSessionRepository) {
    // Assigns the field directly, which requires analyticsAgentSessionRepository to stay
    // non-private and in this package.
    instance.analyticsAgentSessionRepository = analyticsAgentSessionRepository;
  }
}
