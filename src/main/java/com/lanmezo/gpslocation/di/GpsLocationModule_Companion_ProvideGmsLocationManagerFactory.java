/*
 * Wraps GpsLocationModule.Companion.provideGmsLocationManager as a Factory of Holder, taking its
 * Context from a provider when get() runs. The static method calls the companion directly, so no
 * module instance is held, and rejects a null result. The bare @ScopeMetadata names no scope, so
 * this factory does no caching.
 */
package com.lanmezo.gpslocation.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GpsLocationModule_Companion_ProvideGmsLocationManagerFactory implements Factory<Holder> {
  private final Provider<Context> contextProvider;

  public GpsLocationModule_Companion_ProvideGmsLocationManagerFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Holder get() {
    // Nothing is cached here, so each call resolves the Context and asks the companion for a new
    // result.
    return provideGmsLocationManager(contextProvider.get());
  }

  public static GpsLocationModule_Companion_ProvideGmsLocationManagerFactory create(
      Provider<Context> contextProvider) {
    return new GpsLocationModule_Companion_ProvideGmsLocationManagerFactory(contextProvider);
  }

  public static Holder provideGmsLocationManager(Context context) {
    // Throws if the companion method returns null.
    return Preconditions.checkNotNullFromProvides(GpsLocationModule.Companion.provideGmsLocationManager(context));
  }
}
