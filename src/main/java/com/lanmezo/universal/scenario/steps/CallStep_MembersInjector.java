/*
 * Injects three dependencies into CallStep through Dagger's MembersInjector contract. The injector
 * keeps one provider per dependency; injectMembers asks each provider for a value and hands it to
 * a static helper that writes the matching field. The static helpers can also be called on their
 * own to set one field.
 */
package com.lanmezo.universal.scenario.steps;

import com.lanmezo.advancedannotations.AdvancedAnnotationsAPI;
import com.lanmezo.capabilities.CapabilitiesRepository;
import com.lanmezo.gpslocation.GpsRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class CallStep_MembersInjector implements MembersInjector<CallStep> {
  /**
   * Each provider corresponds to one field of CallStep and is queried on every injection.
   */
  private final Provider<AdvancedAnnotationsAPI> advancedAnnotationsAPIProvider;

  private final Provider<CapabilitiesRepository> capabilitiesRepositoryProvider;

  private final Provider<GpsRepository> gpsRepositoryProvider;

  public CallStep_MembersInjector(Provider<AdvancedAnnotationsAPI> advancedAnnotationsAPIProvider,
      Provider<CapabilitiesRepository> capabilitiesRepositoryProvider,
      Provider<GpsRepository> gpsRepositoryProvider) {
    this.advancedAnnotationsAPIProvider = advancedAnnotationsAPIProvider;
    this.capabilitiesRepositoryProvider = capabilitiesRepositoryProvider;
    this.gpsRepositoryProvider = gpsRepositoryProvider;
  }

  /**
   * Static factory that only wraps the constructor; the arguments must stay in the same order,
   * annotations, capabilities, GPS.
   */
  public static MembersInjector<CallStep> create(
      Provider<AdvancedAnnotationsAPI> advancedAnnotationsAPIProvider,
      Provider<CapabilitiesRepository> capabilitiesRepositoryProvider,
      Provider<GpsRepository> gpsRepositoryProvider) {
    return new CallStep_MembersInjector(advancedAnnotationsAPIProvider, capabilitiesRepositoryProvider, gpsRepositoryProvider);
  }

  @Override
  public void injectMembers(CallStep instance) {
    // Fields are filled in a fixed order, advanced annotations, capabilities, then GPS; a failing
    // provider leaves the later fields unset.
    injectAdvancedAnnotationsAPI(instance, advancedAnnotationsAPIProvider.get());
    injectCapabilitiesRepository(instance, capabilitiesRepositoryProvider.get());
    injectGpsRepository(instance, gpsRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.lanmezo.universal.scenario.steps.CallStep.advancedAnnotationsAPI")
  public static void injectAdvancedAnnotationsAPI(CallStep instance,
      AdvancedAnnotationsAPI advancedAnnotationsAPI) {
    // Direct assignment requires the advancedAnnotationsAPI field to stay non-private and visible
    // from this package.
    instance.advancedAnnotationsAPI = advancedAnnotationsAPI;
  }

  @InjectedFieldSignature("com.lanmezo.universal.scenario.steps.CallStep.capabilitiesRepository")
  public static void injectCapabilitiesRepository(CallStep instance,
      CapabilitiesRepository capabilitiesRepository) {
    // Same rule for capabilitiesRepository: the field must stay reachable from this package.
    instance.capabilitiesRepository = capabilitiesRepository;
  }

  @InjectedFieldSignature("com.lanmezo.universal.scenario.steps.CallStep.gpsRepository")
  public static void injectGpsRepository(CallStep instance, GpsRepository gpsRepository) {
    // Same rule for gpsRepository; each call overwrites any value already in the field.
    instance.gpsRepository = gpsRepository;
  }
}
