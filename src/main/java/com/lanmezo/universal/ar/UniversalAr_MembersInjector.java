/*
 * Dagger members injector that fills UniversalAr's capabilitiesRepository field. injectMembers
 * asks the provider for a value on each call and hands it to the static inject method. The static
 * method writes the field directly, which is why that field cannot be private.
 */
package com.lanmezo.universal.ar;

import com.lanmezo.capabilities.CapabilitiesRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UniversalAr_MembersInjector implements MembersInjector<UniversalAr> {
  private final Provider<CapabilitiesRepository> capabilitiesRepositoryProvider;

  public UniversalAr_MembersInjector(
      Provider<CapabilitiesRepository> capabilitiesRepositoryProvider) {
    this.capabilitiesRepositoryProvider = capabilitiesRepositoryProvider;
  }

  public static MembersInjector<UniversalAr> create(
      Provider<CapabilitiesRepository> capabilitiesRepositoryProvider) {
    return new UniversalAr_MembersInjector(capabilitiesRepositoryProvider);
  }

  @Override
  public void injectMembers(UniversalAr instance) {
    // Each injection asks the provider again, so any reuse of one repository depends on how that
    // provider is scoped.
    injectCapabilitiesRepository(instance, capabilitiesRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.lanmezo.universal.ar.UniversalAr.capabilitiesRepository")
  public static void injectCapabilitiesRepository(UniversalAr instance,
      CapabilitiesRepository capabilitiesRepository) {
    // Overwrites the field even if a value was already set.
    instance.capabilitiesRepository = capabilitiesRepository;
  }
}
