/*
 * Exposes GpsLocationModule.Companion.provideLocationManager as a Factory of LocationManager,
 * supplying a Context that it reads from a provider at each get(). The static method calls the
 * companion without a module instance and throws on a null result; with no scope named, nothing is
 * cached.
 */
package com.lanmezo.gpslocation.di;

import android.content.Context;
import android.location.LocationManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GpsLocationModule_Companion_ProvideLocationManagerFactory implements Factory<LocationManager> {
  private final Provider<Context> contextProvider;

  public GpsLocationModule_Companion_ProvideLocationManagerFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationManager get() {
    // A fresh call to the companion is made each time, since this factory stores only the Context
    // provider.
    return provideLocationManager(contextProvider.get());
  }

  public static GpsLocationModule_Companion_ProvideLocationManagerFactory create(
      Provider<Context> contextProvider) {
    return new GpsLocationModule_Companion_ProvideLocationManagerFactory(contextProvider);
  }

  public static LocationManager provideLocationManager(Context context) {
    // A null LocationManager from the companion throws here.
    return Preconditions.checkNotNullFromProvides(GpsLocationModule.Companion.provideLocationManager(context));
  }
}
