/*
 * Creates ShopProductListViewModel objects for Dagger, supplying a SupportedVersionRepository and
 * a CountryManager that are taken from their providers each time a view model is requested.
 */
package ch.zenrizo.joe.fragments.shop.viewmodels;

import ch.zenrizo.joe.api.managers.CountryManager;
import ch.zenrizo.joe.api.repositories.SupportedVersionRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ShopProductListViewModel_Factory implements Factory<ShopProductListViewModel> {
  /**
   * This provider supplies the first constructor argument and is consulted again in every get().
   */
  private final Provider<SupportedVersionRepository> supportedVersionRepositoryProvider;

  /**
   * This provider supplies the second constructor argument, and whether one CountryManager is
   * shared depends on how this provider is scoped.
   */
  private final Provider<CountryManager> countryManagerProvider;

  public ShopProductListViewModel_Factory(
      Provider<SupportedVersionRepository> supportedVersionRepositoryProvider,
      Provider<CountryManager> countryManagerProvider) {
    this.supportedVersionRepositoryProvider = supportedVersionRepositoryProvider;
    this.countryManagerProvider = countryManagerProvider;
  }

  @Override
  public ShopProductListViewModel get() {
    // Each call resolves both providers in order and returns a new view model, because nothing is
    // cached here.
    return newInstance(supportedVersionRepositoryProvider.get(), countryManagerProvider.get());
  }

  /**
   * Static entry used by the component to wrap its providers, and it works the same as the public
   * constructor.
   */
  public static ShopProductListViewModel_Factory create(
      Provider<SupportedVersionRepository> supportedVersionRepositoryProvider,
      Provider<CountryManager> countryManagerProvider) {
    return new ShopProductListViewModel_Factory(supportedVersionRepositoryProvider, countryManagerProvider);
  }

  /**
   * Builds the view model straight from dependencies the caller already holds, bypassing
   * providers.
   */
  public static ShopProductListViewModel newInstance(SupportedVersionRepository supportedVersionRepository,
      CountryManager countryManager) {
    return new ShopProductListViewModel(supportedVersionRepository, countryManager);
  }
}
