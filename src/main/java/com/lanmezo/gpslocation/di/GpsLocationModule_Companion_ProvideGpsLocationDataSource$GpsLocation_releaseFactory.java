/*
 * Builds a GpsDatasource from three inputs, a Context, a LocationManager and a Holder, each drawn
 * from its own provider when get() runs. The static method forwards them to
 * GpsLocationModule.Companion, so no module instance is kept, and throws if the companion returns
 * null. Its LocationManager and Holder inputs match the types produced by the two sibling
 * factories in this package, and the bare @ScopeMetadata names no scope.
 */
package com.lanmezo.gpslocation.di;

import android.content.Context;
import android.location.LocationManager;

import com.lanmezo.gpslocation.datasource.GpsDatasource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GpsLocationModule_Companion_ProvideGpsLocationDataSource$GpsLocation_releaseFactory implements Factory<GpsDatasource> {
  private final Provider<Context> contextProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<Holder> holderProvider;

  public GpsLocationModule_Companion_ProvideGpsLocationDataSource$GpsLocation_releaseFactory(
      Provider<Context> contextProvider, Provider<LocationManager> locationManagerProvider,
      Provider<Holder> holderProvider) {
    this.contextProvider = contextProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.holderProvider = holderProvider;
  }

  @Override
  public GpsDatasource get() {
    // All three providers are queried on every call, in argument order, and no result is kept, so
    // any reuse of the data source depends on the providers passed to create().
    return provideGpsLocationDataSource$GpsLocation_release(contextProvider.get(), locationManagerProvider.get(), holderProvider.get());
  }

  public static GpsLocationModule_Companion_ProvideGpsLocationDataSource$GpsLocation_releaseFactory create(
      Provider<Context> contextProvider, Provider<LocationManager> locationManagerProvider,
      Provider<Holder> holderProvider) {
    return new GpsLocationModule_Companion_ProvideGpsLocationDataSource$GpsLocation_releaseFactory(contextProvider, locationManagerProvider, holderProvider);
  }

  public static GpsDatasource provideGpsLocationDataSource$GpsLocation_release(Context context,
      LocationManager locationManager, Holder holder) {
    // Null from the companion method throws here rather than reaching the caller.
    return Preconditions.checkNotNullFromProvides(GpsLocationModule.Companion.provideGpsLocationDataSource$GpsLocation_release(context, locationManager, holder));
  }
}
