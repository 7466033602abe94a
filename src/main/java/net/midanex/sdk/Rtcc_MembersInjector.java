/*
 * Sets Rtcc's analyticsRepository field, either from a Provider through injectMembers or directly
 * through the static injectAnalyticsRepository. injectMembers asks the provider again on each
 * call, so whether two Rtcc instances share one repository depends on the provider. The field is
 * written directly, so it has to be visible from this package.
 */
package net.midanex.sdk;

import com.lanmezo.analytics.AnalyticsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected field of Rtcc by direct assignment, in the style of Dagger's generated
 * members injectors.
 */
public final class Rtcc_MembersInjector implements MembersInjector<Rtcc> {
  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  public Rtcc_MembersInjector(Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
  }

  public static MembersInjector<Rtcc> create(Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    return new Rtcc_MembersInjector(analyticsRepositoryProvider);
  }

  @Override
  public void injectMembers(Rtcc instance) {
    injectAnalyticsRepository(instance, analyticsRepositoryProvider.get());
  }

  public static void injectAnalyticsRepository(Rtcc instance, AnalyticsRepository analyticsRepository) {
    // Plain field write with no null check; the last call wins.
    instance.analyticsRepository = analyticsRepository;
  }
}
