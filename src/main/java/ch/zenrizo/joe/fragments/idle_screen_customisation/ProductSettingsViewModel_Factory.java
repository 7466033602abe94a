/*
 * Builds ProductSettingsViewModel instances by holding one Provider for each constructor
 * dependency and resolving them only when get is called. The static create method wraps four
 * providers in a new factory. get pulls one value from each provider and hands them to
 * newInstance, which calls the view model constructor. Nothing is cached here, so each get call
 * asks every provider again and returns a new view model.
 */
package ch.zenrizo.joe.fragments.idle_screen_customisation;

import android.app.Application;

import ch.zenrizo.joe.api.repositories.AppSettingsRepository;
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
    "rawtypes"
})
public final class ProductSettingsViewModel_Factory implements Factory<ProductSettingsViewModel> {
  // The four provider fields are set once in the constructor and never reassigned.
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  public ProductSettingsViewModel_Factory(Provider<AppDatabase> databaseProvider,
      Provider<Application> applicationProvider,
      Provider<AppSettingsRepository> appSettingsRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    this.databaseProvider = databaseProvider;
    this.applicationProvider = applicationProvider;
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public ProductSettingsViewModel get() {
    // Providers are asked in constructor-argument order: database, application, settings
    // repository, then product repository; whether each returns a shared or fresh object depends
    // on that provider's own binding.
    return newInstance(databaseProvider.get(), applicationProvider.get(), appSettingsRepositoryProvider.get(), productRepositoryProvider.get());
  }

  public static ProductSettingsViewModel_Factory create(
      Provider<AppDatabase> databaseProvider, Provider<Application> applicationProvider,
      Provider<AppSettingsRepository> appSettingsRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    return new ProductSettingsViewModel_Factory(databaseProvider, applicationProvider, appSettingsRepositoryProvider, productRepositoryProvider);
  }

  // Builds the view model straight from ready dependencies, with no provider lookup, for callers
  // that already hold all four values.
  public static ProductSettingsViewModel newInstance(AppDatabase database, Application application,
      AppSettingsRepository appSettingsRepository, ProductRepository productRepository) {
    return new ProductSettingsViewModel(database, application, appSettingsRepository, productRepository);
  }
}
