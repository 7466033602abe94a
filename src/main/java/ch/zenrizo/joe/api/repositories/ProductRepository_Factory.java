/*
 * Builds ProductRepository objects for Dagger from three providers: the app database, a
 * CustomizedProductsService used as remote data source, and the user preferences repository. Each
 * get() resolves them in that order and newInstance passes them to the constructor.
 */
package ch.zenrizo.joe.api.repositories;

import ch.zenrizo.joe.api.CustomizedProductsService;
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
public final class ProductRepository_Factory implements Factory<ProductRepository> {
  private final Provider<AppDatabase> databaseProvider;

  // Passed to the constructor as remoteDataSource.
  private final Provider<CustomizedProductsService> remoteDataSourceProvider;

  private final Provider<UserPreferencesRepository> userPreferencesRepositoryProvider;

  public ProductRepository_Factory(Provider<AppDatabase> databaseProvider,
      Provider<CustomizedProductsService> remoteDataSourceProvider,
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider) {
    this.databaseProvider = databaseProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.userPreferencesRepositoryProvider = userPreferencesRepositoryProvider;
  }

  @Override
  public ProductRepository get() {
    // No instance is cached here; the CoffeeMachineRepository and DigitalCustomerSupportRepository
    // factories also take ProductRepository providers, so whether they share one instance depends
    // on this binding's scope in the component.
    return newInstance(databaseProvider.get(), remoteDataSourceProvider.get(), userPreferencesRepositoryProvider.get());
  }

  public static ProductRepository_Factory create(Provider<AppDatabase> databaseProvider,
      Provider<CustomizedProductsService> remoteDataSourceProvider,
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider) {
    return new ProductRepository_Factory(databaseProvider, remoteDataSourceProvider, userPreferencesRepositoryProvider);
  }

  // Builds the repository directly from resolved values in the constructor's parameter order.
  public static ProductRepository newInstance(AppDatabase database,
      CustomizedProductsService remoteDataSource,
      UserPreferencesRepository userPreferencesRepository) {
    return new ProductRepository(database, remoteDataSource, userPreferencesRepository);
  }
}
