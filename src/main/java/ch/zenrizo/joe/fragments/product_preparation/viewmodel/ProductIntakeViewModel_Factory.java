/*
 * Builds ProductIntakeViewModel objects for the Dagger graph from an Application and an
 * AppSettingsRepository. The graph calls create with a provider for each, and each get call pulls
 * one value from each provider and passes both to newInstance, which runs the constructor. Whether
 * the settings repository is shared or new on each call depends on how its provider is scoped.
 */
package ch.zenrizo.joe.fragments.product_preparation.viewmodel;

import android.app.Application;

import ch.zenrizo.joe.api.repositories.AppSettingsRepository;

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
public final class ProductIntakeViewModel_Factory implements Factory<ProductIntakeViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  // Both providers are asked on every call, application first and settings repository second, so
  // each call constructs a separate view model.
  @Override
  public ProductIntakeViewModel get() {
    return newInstance(applicationProvider.get(), appSettingsRepositoryProvider.get());
  }

  public ProductIntakeViewModel_Factory(Provider<Application> applicationProvider,
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
  }

  public static ProductIntakeViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    return new ProductIntakeViewModel_Factory(applicationProvider, appSettingsRepositoryProvider);
  }

  // Static, so callers that already hold the Application and the repository can build the view
  // model without going through the providers.
  public static ProductIntakeViewModel newInstance(Application application,
      AppSettingsRepository appSettingsRepository) {
    return new ProductIntakeViewModel(application, appSettingsRepository);
  }
}
