/*
 * Supplies CoffeeMachineRepository objects to Dagger from four providers: the app database, a
 * machine API service used as remote data source, the user preferences repository and the product
 * repository. Each get() resolves the four in that order and newInstance passes them positionally
 * to the constructor.
 */
package ch.zenrizo.joe.api.repositories;

import ch.zenrizo.joe.api.MachineApiService;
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
public final class CoffeeMachineRepository_Factory implements Factory<CoffeeMachineRepository> {
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<MachineApiService> remoteDataSourceProvider;

  private final Provider<UserPreferencesRepository> userPreferencesRepositoryProvider;

  // ProductRepository has its own factory in this package, so resolving this provider can
  // construct a product repository and its dependencies as part of building a coffee machine
  // repository.
  private final Provider<ProductRepository> productRepositoryProvider;

  public CoffeeMachineRepository_Factory(Provider<AppDatabase> databaseProvider,
      Provider<MachineApiService> remoteDataSourceProvider,
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    this.databaseProvider = databaseProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.userPreferencesRepositoryProvider = userPreferencesRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public CoffeeMachineRepository get() {
    // Every call constructs a new CoffeeMachineRepository; sharing one instance depends on the
    // component's scoping of this binding.
    return newInstance(databaseProvider.get(), remoteDataSourceProvider.get(), userPreferencesRepositoryProvider.get(), productRepositoryProvider.get());
  }

  public static CoffeeMachineRepository_Factory create(Provider<AppDatabase> databaseProvider,
      Provider<MachineApiService> remoteDataSourceProvider,
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    return new CoffeeMachineRepository_Factory(databaseProvider, remoteDataSourceProvider, userPreferencesRepositoryProvider, productRepositoryProvider);
  }

  // Static shortcut for building the repository from resolved values; the argument order must
  // match the constructor's.
  public static CoffeeMachineRepository newInstance(AppDatabase database,
      MachineApiService remoteDataSource, UserPreferencesRepository userPreferencesRepository,
      ProductRepository productRepository) {
    return new CoffeeMachineRepository(database, remoteDataSource, userPreferencesRepository, productRepository);
  }
}
