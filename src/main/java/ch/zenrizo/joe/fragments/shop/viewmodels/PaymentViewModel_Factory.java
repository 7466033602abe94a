/*
 * Builds PaymentViewModel objects for Dagger, taking a ShopRepository from its provider each time
 * a view model is requested.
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
public final class PaymentViewModel_Factory implements Factory<PaymentViewModel> {
  /**
   * This provider is queried again on every get(), so whether view models share one repository
   * depends on how the provider is scoped.
   */
  private final Provider<ShopRepository> repositoryProvider;

  public PaymentViewModel_Factory(Provider<ShopRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PaymentViewModel get() {
    // Every call constructs a new view model, because nothing is cached in this factory.
    return newInstance(repositoryProvider.get());
  }

  public static PaymentViewModel_Factory create(Provider<ShopRepository> repositoryProvider) {
    return new PaymentViewModel_Factory(repositoryProvider);
  }

  public static PaymentViewModel newInstance(ShopRepository repository) {
    return new PaymentViewModel(repository);
  }
}
