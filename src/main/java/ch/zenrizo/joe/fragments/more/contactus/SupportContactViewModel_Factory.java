/*
 * Builds SupportContactViewModel objects for Dagger from a single CountryManager provider. create
 * wraps the provider, and each get call reads one manager from it and passes that manager to
 * newInstance, which calls the constructor. Callers that already have a CountryManager can call
 * newInstance directly without any provider.
 */
package ch.zenrizo.joe.fragments.more.contactus;

import ch.zenrizo.joe.api.managers.CountryManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SupportContactViewModel_Factory implements Factory<SupportContactViewModel> {
  private final Provider<CountryManager> countryManagerProvider;

  public SupportContactViewModel_Factory(Provider<CountryManager> countryManagerProvider) {
    this.countryManagerProvider = countryManagerProvider;
  }

  @Override
  public SupportContactViewModel get() {
    // The provider is asked on every call, so whether view models share one CountryManager depends
    // on that provider's binding.
    return newInstance(countryManagerProvider.get());
  }

  public static SupportContactViewModel_Factory create(
      Provider<CountryManager> countryManagerProvider) {
    return new SupportContactViewModel_Factory(countryManagerProvider);
  }

  public static SupportContactViewModel newInstance(CountryManager countryManager) {
    return new SupportContactViewModel(countryManager);
  }
}
