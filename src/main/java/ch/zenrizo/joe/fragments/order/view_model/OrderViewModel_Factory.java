/*
 * Builds OrderViewModel objects for the Dagger graph. The graph calls create with a provider for
 * ProductRepository and one for AppDatabase, and each get call pulls one value from each and
 * passes both to newInstance, which runs the constructor. Whether those dependencies are shared or
 * new on each call depends on how their providers are scoped, not on this class.
 */
package ch.zenrizo.joe.fragments.order.view_model;

import ch.zenrizo.joe.api.repositories.ProductRepository;
import ch.zenrizo.joe.room.AppDatabase;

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
public final class OrderViewModel_Factory implements Factory<OrderViewModel> {
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<AppDatabase> databaseProvider;

  // Both providers are asked on every call, repository first and database second, so each call
  // constructs a separate OrderViewModel.
  @Override
  public OrderViewModel get() {
    return newInstance(productRepositoryProvider.get(), databaseProvider.get());
  }

  public OrderViewModel_Factory(Provider<ProductRepository> productRepositoryProvider,
      Provider<AppDatabase> databaseProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.databaseProvider = databaseProvider;
  }

  public static OrderViewModel_Factory create(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<AppDatabase> databaseProvider) {
    return new OrderViewModel_Factory(productRepositoryProvider, databaseProvider);
  }

  // Static, so callers that already hold both dependencies can build the view model without going
  // through the providers.
  public static OrderViewModel newInstance(ProductRepository productRepository,
      AppDatabase database) {
    return new OrderViewModel(productRepository, database);
  }
}
