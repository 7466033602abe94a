/*
 * Builds MyPurchasesViewModel instances for Dagger from a ShopRepository provider. Each get call
 * pulls a repository from the provider and passes it to newInstance, which calls the view model's
 * constructor.
 */
package ch.zenrizo.joe.fragments.more.mypurchases;

import ch.zenrizo.joe.api.repositories.ShopRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MyPurchasesViewModel_Factory implements Factory<MyPurchasesViewModel> {
  private final Provider<ShopRepository> repositoryProvider;

  public MyPurchasesViewModel_Factory(Provider<ShopRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MyPurchasesViewModel get() {
    // The provider is asked at every get, so whether the view models share one repository depends
    // on how that binding is scoped.
    return newInstance(repositoryProvider.get());
  }

  public static MyPurchasesViewModel_Factory create(Provider<ShopRepository> repositoryProvider) {
    return new MyPurchasesViewModel_Factory(repositoryProvider);
  }

  public static MyPurchasesViewModel newInstance(ShopRepository repository) {
    return new MyPurchasesViewModel(repository);
  }
}
