/*
 * Builds SupportedVersionRepository instances for the Dagger graph from three providers: a
 * GeneralService, SharedPreferences and a UserPreferencesRepository. The providers are stored at
 * construction and resolved only inside get(). Each get() call therefore pulls its dependencies
 * from the providers at that moment and passes them to newInstance, which calls the repository
 * constructor directly.
 */
package ch.zenrizo.joe.api.repositories;

import android.content.SharedPreferences;

import ch.zenrizo.joe.api.GeneralService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The scope metadata records the Hilt ViewModel scope set on the repository, so the graph can
 * share one instance per ViewModel component; this factory does no caching itself.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class SupportedVersionRepository_Factory implements Factory<SupportedVersionRepository> {
  private final Provider<GeneralService> remoteDataSourceProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<UserPreferencesRepository> userPreferencesRepositoryProvider;

  public SupportedVersionRepository_Factory(
      Provider<GeneralService> remoteDataSourceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.userPreferencesRepositoryProvider = userPreferencesRepositoryProvider;
  }

  @Override
  public SupportedVersionRepository get() {
    // Argument order must match the repository constructor: remote service first, then
    // preferences, then the user preferences repository.
    return newInstance(remoteDataSourceProvider.get(), sharedPreferencesProvider.get(), userPreferencesRepositoryProvider.get());
  }

  public static SupportedVersionRepository_Factory create(
      Provider<GeneralService> remoteDataSourceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider) {
    return new SupportedVersionRepository_Factory(remoteDataSourceProvider, sharedPreferencesProvider, userPreferencesRepositoryProvider);
  }

  /**
   * Static entry point for callers that already hold all three dependencies and need no providers.
   */
  public static SupportedVersionRepository newInstance(GeneralService remoteDS,
      SharedPreferences sharedPreferences, UserPreferencesRepository userPreferencesRepo) {
    return new SupportedVersionRepository(remoteDS, sharedPreferences, userPreferencesRepo);
  }
}
