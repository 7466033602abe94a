/*
 * Supplies DigitalCustomerSupportRepository objects to Dagger from five providers: a
 * GeneralService used as remote data source, the user preferences, product and app settings
 * repositories, and an Android Context. Each get() resolves them in that order and newInstance
 * passes them positionally to the constructor.
 */
package ch.zenrizo.joe.api.repositories;

import android.content.Context;

import ch.zenrizo.joe.api.GeneralService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The ApplicationContext qualifier is recorded, so the injected Context comes from the
 * ApplicationContext-qualified binding.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DigitalCustomerSupportRepository_Factory implements Factory<DigitalCustomerSupportRepository> {
  private final Provider<GeneralService> remoteDataSourceProvider;

  private final Provider<UserPreferencesRepository> userPreferencesRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  // Two of the three repository dependencies, product and app settings, are built by factories of
  // their own in this package, so resolving them here may construct them and their dependencies in
  // turn.
  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  private final Provider<Context> contextProvider;

  public DigitalCustomerSupportRepository_Factory(
      Provider<GeneralService> remoteDataSourceProvider,
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<AppSettingsRepository> appSettingsRepositoryProvider,
      Provider<Context> contextProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.userPreferencesRepositoryProvider = userPreferencesRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DigitalCustomerSupportRepository get() {
    // Providers are resolved left to right, so the remote service is obtained first and the
    // context last.
    return newInstance(remoteDataSourceProvider.get(), userPreferencesRepositoryProvider.get(), productRepositoryProvider.get(), appSettingsRepositoryProvider.get(), contextProvider.get());
  }

  public static DigitalCustomerSupportRepository_Factory create(
      Provider<GeneralService> remoteDataSourceProvider,
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<AppSettingsRepository> appSettingsRepositoryProvider,
      Provider<Context> contextProvider) {
    return new DigitalCustomerSupportRepository_Factory(remoteDataSourceProvider, userPreferencesRepositoryProvider, productRepositoryProvider, appSettingsRepositoryProvider, contextProvider);
  }

  // Static shortcut for building the repository from resolved values, bypassing the providers.
  public static DigitalCustomerSupportRepository newInstance(GeneralService remoteDataSource,
      UserPreferencesRepository userPreferencesRepository, ProductRepository productRepository,
      AppSettingsRepository appSettingsRepository, Context context) {
    return new DigitalCustomerSupportRepository(remoteDataSource, userPreferencesRepository, productRepository, appSettingsRepository, context);
  }
}
