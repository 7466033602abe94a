/*
 * Creates ShopChooseAddressViewModel objects for Dagger, drawing an AddressRepository and a
 * UserPreferencesRepository from their providers each time a view model is requested.
 */
package ch.zenrizo.joe.fragments.shop.viewmodels;

import ch.zenrizo.joe.api.repositories.AddressRepository;
import ch.zenrizo.joe.api.repositories.UserPreferencesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ShopChooseAddressViewModel_Factory implements Factory<ShopChooseAddressViewModel> {
  /**
   * This provider supplies the first constructor argument and is read on every get().
   */
  private final Provider<AddressRepository> repositoryProvider;

  /**
   * This provider supplies the second constructor argument, which is likewise resolved anew on
   * each get().
   */
  private final Provider<UserPreferencesRepository> userPreferencesRepositoryProvider;

  public ShopChooseAddressViewModel_Factory(Provider<AddressRepository> repositoryProvider,
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.userPreferencesRepositoryProvider = userPreferencesRepositoryProvider;
  }

  @Override
  public ShopChooseAddressViewModel get() {
    // Each call resolves the address repository first and then the preferences repository, then
    // builds a new view model from both.
    return newInstance(repositoryProvider.get(), userPreferencesRepositoryProvider.get());
  }

  /**
   * Static entry that the component uses to wrap its two providers, and it behaves the same as the
   * public constructor.
   */
  public static ShopChooseAddressViewModel_Factory create(
      Provider<AddressRepository> repositoryProvider,
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider) {
    return new ShopChooseAddressViewModel_Factory(repositoryProvider, userPreferencesRepositoryProvider);
  }

  /**
   * Builds the view model directly from dependencies the caller already holds, with no providers
   * involved.
   */
  public static ShopChooseAddressViewModel newInstance(AddressRepository repository,
      UserPreferencesRepository userPreferencesRepository) {
    return new ShopChooseAddressViewModel(repository, userPreferencesRepository);
  }
}
