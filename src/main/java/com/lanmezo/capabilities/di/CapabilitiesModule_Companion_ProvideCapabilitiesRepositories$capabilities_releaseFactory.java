/*
 * Dagger factory binding CapabilitiesRepository, built from an Android Context and an
 * RtccDatasource by the companion provider of CapabilitiesModule. get() resolves both providers on
 * each call and passes them to the static provision method, which refuses a null repository.
 */
package com.lanmezo.capabilities.di;

import android.content.Context;

import com.lanmezo.capabilities.CapabilitiesRepository;
import com.lanmezo.capabilities.datasource.rtcc.RtccDatasource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The scope metadata names CapabilitiesScope, but this factory does not cache.
 * DaggerCapabilitiesComponent wraps it in DoubleCheck so that one repository is reused.
 */
@ScopeMetadata("com.lanmezo.capabilities.di.CapabilitiesScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CapabilitiesModule_Companion_ProvideCapabilitiesRepositories$capabilities_releaseFactory implements Factory<CapabilitiesRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<RtccDatasource> rtccDatasourceProvider;

  public CapabilitiesModule_Companion_ProvideCapabilitiesRepositories$capabilities_releaseFactory(
      Provider<Context> contextProvider, Provider<RtccDatasource> rtccDatasourceProvider) {
    this.contextProvider = contextProvider;
    this.rtccDatasourceProvider = rtccDatasourceProvider;
  }

  @Override
  public CapabilitiesRepository get() {
    // Context is fetched before the datasource. As wired in DaggerCapabilitiesComponent, each call
    // here yields a fresh RtccDatasourceImpl.
    return provideCapabilitiesRepositories$capabilities_release(contextProvider.get(), rtccDatasourceProvider.get());
  }

  public static CapabilitiesModule_Companion_ProvideCapabilitiesRepositories$capabilities_releaseFactory create(
      Provider<Context> contextProvider, Provider<RtccDatasource> rtccDatasourceProvider) {
    return new CapabilitiesModule_Companion_ProvideCapabilitiesRepositories$capabilities_releaseFactory(contextProvider, rtccDatasourceProvider);
  }

  public static CapabilitiesRepository provideCapabilitiesRepositories$capabilities_release(
      Context context, RtccDatasource rtccDatasource) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(CapabilitiesModule.Companion.provideCapabilitiesRepositories$capabilities_release(context, rtccDatasource));
  }
}
