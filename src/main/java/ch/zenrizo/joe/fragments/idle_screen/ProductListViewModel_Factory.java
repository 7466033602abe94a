/*
 * Builds ProductListViewModel objects for dependency injection. create wraps five providers:
 * database, application, supported-version repository, product repository and user-preferences
 * repository. Each get call asks every provider for a value at that moment and passes the values,
 * in that order, to newInstance, which invokes the constructor. So every get yields a new view
 * model, while sharing of the dependencies is left to the providers. newInstance can also be
 * called directly with concrete objects.
 */
package ch.zenrizo.joe.fragments.idle_screen;

import android.app.Application;

import ch.zenrizo.joe.api.repositories.ProductRepository;
import ch.zenrizo.joe.api.repositories.SupportedVersionRepository;
import ch.zenrizo.joe.api.repositories.UserPreferencesRepository;
import ch.zenrizo.joe.room.AppDatabase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProductListViewModel_Factory implements Factory<ProductListViewModel> {
  /**
   * The database provider feeds the first constructor argument, and the fields below follow the
   * constructor's parameter order.
   */
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<SupportedVersionRepository> supportedVersionRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<UserPreferencesRepository> userPreferencesRepositoryProvider;

  public ProductListViewModel_Factory(Provider<AppDatabase> databaseProvider,
      Provider<Application> applicationProvider,
      Provider<SupportedVersionRepository> supportedVersionRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider) {
    this.databaseProvider = databaseProvider;
    this.applicationProvider = applicationProvider;
    this.supportedVersionRepositoryProvider = supportedVersionRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.userPreferencesRepositoryProvider = userPreferencesRepositoryProvider;
  }

  /**
   * No caching is done here, so each get produces a distinct ProductListViewModel.
   */
  @Override
  public ProductListViewModel get() {
    // Providers are resolved in the order database, application, supported version, product, then
    // preferences. The values are passed positionally, so reordering constructor parameters
    // requires the same change here and in newInstance.
    return newInstance(databaseProvider.get(), applicationProvider.get(), supportedVersionRepositoryProvider.get(), productRepositoryProvider.get(), userPreferencesRepositoryProvider.get());
  }

  /**
   * Static entry point equivalent to calling the constructor with the same five providers.
   */
  public static ProductListViewModel_Factory create(Provider<AppDatabase> databaseProvider,
      Provider<Application> applicationProvider,
      Provider<SupportedVersionRepository> supportedVersionRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider) {
    return new ProductListViewModel_Factory(databaseProvider, applicationProvider, supportedVersionRepositoryProvider, productRepositoryProvider, userPreferencesRepositoryProvider);
  }

  /**
   * Builds the view model from already-resolved dependencies, skipping the providers entirely.
   */
  public static ProductListViewModel newInstance(AppDatabase database, Application application,
      SupportedVersionRepository supportedVersionRepository, ProductRepository productRepository,
      UserPreferencesRepository userPreferencesRepository) {
    return new ProductListViewModel(database, application, supportedVersionRepository, productRepository, userPreferencesRepository);
  }
}
