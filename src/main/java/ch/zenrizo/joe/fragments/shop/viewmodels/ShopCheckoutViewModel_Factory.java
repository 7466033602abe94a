/*
 * Creates ShopCheckoutViewModel objects for Dagger, reading a ShopRepository from its provider on
 * each request.
 */
package ch.zenrizo.joe.fragments.shop.viewmodels;

import ch.zenrizo.joe.api.repositories.ShopRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ShopCheckoutViewModel_Factory implements Factory<ShopCheckoutViewModel> {
  /**
   * This provider is read afresh in every get(), so sharing of the repository between view models
   * follows the provider's scope.
   */
  private final Provider<ShopRepository> repositoryProvider;

  public ShopCheckoutViewModel_Factory(Provider<ShopRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ShopCheckoutViewModel get() {
    // Each call builds a new view model, and this factory keeps nothing between calls.
    return newInstance(repositoryProvider.get());
  }

  public static ShopCheckoutViewModel_Factory create(Provider<ShopRepository> repositoryProvider) {
    return new ShopCheckoutViewModel_Factory(repositoryProvider);
  }

  public static ShopCheckoutViewModel newInstance(ShopRepository repository) {
    return new ShopCheckoutViewModel(repository);
  }
}
