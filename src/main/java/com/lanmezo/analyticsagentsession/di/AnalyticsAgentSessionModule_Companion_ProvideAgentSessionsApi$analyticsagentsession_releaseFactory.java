/*
 * Dagger factory that builds the AgentSessionsApi binding from a Retrofit instance by handing it
 * to the companion provider of AnalyticsAgentSessionModule. Each get() pulls a Retrofit from the
 * provider and calls the static provision method, which rejects a null result.
 */
package com.lanmezo.analyticsagentsession.di;

import com.lanmezo.analyticsagentsession.datasource.agentsession.AgentSessionsApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import retrofit2.Retrofit;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AnalyticsAgentSessionModule_Companion_ProvideAgentSessionsApi$analyticsagentsession_releaseFactory implements Factory<AgentSessionsApi> {
  // Supplies the Retrofit passed to the module method; it is queried on every get(), not once at
  // construction.
  private final Provider<Retrofit> retrofitProvider;

  public AnalyticsAgentSessionModule_Companion_ProvideAgentSessionsApi$analyticsagentsession_releaseFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AgentSessionsApi get() {
    return provideAgentSessionsApi$analyticsagentsession_release(retrofitProvider.get());
  }

  public static AnalyticsAgentSessionModule_Companion_ProvideAgentSessionsApi$analyticsagentsession_releaseFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new AnalyticsAgentSessionModule_Companion_ProvideAgentSessionsApi$analyticsagentsession_releaseFactory(retrofitProvider);
  }

  // Static entry point a generated component can call directly; checkNotNullFromProvides throws
  // NullPointerException when the module method returns null, so callers never receive null.
  public static AgentSessionsApi provideAgentSessionsApi$analyticsagentsession_release(
      Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AnalyticsAgentSessionModule.Companion.provideAgentSessionsApi$analyticsagentsession_release(retrofit));
  }
}
