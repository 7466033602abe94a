/*
 * Builds ConnectingCustomerSupportViewModel instances for Dagger. The factory holds two providers,
 * and each get() takes a repository and a country manager from them and passes both to the static
 * newInstance, which calls the view model's constructor. The static create method is a plain
 * alternative to calling the constructor.
 */
package ch.zenrizo.joe.fragments.more.customersupport;

import ch.zenrizo.joe.api.managers.CountryManager;
import ch.zenrizo.joe.api.repositories.DigitalCustomerSupportRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ConnectingCustomerSupportViewModel_Factory implements Factory<ConnectingCustomerSupportViewModel> {
  // The providers are stored rather than resolved here, so each dependency is looked up only when
  // get() runs.
  private final Provider<DigitalCustomerSupportRepository> digitalCustomerSupportRepositoryProvider;

  private final Provider<CountryManager> countryManagerProvider;

  public ConnectingCustomerSupportViewModel_Factory(
      Provider<DigitalCustomerSupportRepository> digitalCustomerSupportRepositoryProvider,
      Provider<CountryManager> countryManagerProvider) {
    this.digitalCustomerSupportRepositoryProvider = digitalCustomerSupportRepositoryProvider;
    this.countryManagerProvider = countryManagerProvider;
  }

  @Override
  public ConnectingCustomerSupportViewModel get() {
    // Arguments go in constructor order, repository first and country manager second. Whether each
    // call gets a new or a shared object depends on how each provider's type is bound.
    return newInstance(digitalCustomerSupportRepositoryProvider.get(), countryManagerProvider.get());
  }

  public static ConnectingCustomerSupportViewModel_Factory create(
      Provider<DigitalCustomerSupportRepository> digitalCustomerSupportRepositoryProvider,
      Provider<CountryManager> countryManagerProvider) {
    return new ConnectingCustomerSupportViewModel_Factory(digitalCustomerSupportRepositoryProvider, countryManagerProvider);
  }

  public static ConnectingCustomerSupportViewModel newInstance(
      DigitalCustomerSupportRepository digitalCustomerSupportRepository,
      CountryManager countryManager) {
    return new ConnectingCustomerSupportViewModel(digitalCustomerSupportRepository, countryManager);
  }
}
