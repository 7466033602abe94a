/*
 * Builds MoreMenuSettingsViewModel instances for Dagger from two providers, one for user
 * preferences and one for app settings. The get method resolves both providers and hands the
 * results to newInstance, which calls the constructor.
 */
package ch.zenrizo.joe.fragments.more.settings;

import ch.zenrizo.joe.api.repositories.AppSettingsRepository;
import ch.zenrizo.joe.api.repositories.UserPreferencesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MoreMenuSettingsViewModel_Factory implements Factory<MoreMenuSettingsViewModel> {
  /**
   * Kept as a provider rather than a repository, so the repository is resolved only when get runs.
   */
  private final Provider<UserPreferencesRepository> userPreferencesRepositoryProvider;

  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  public MoreMenuSettingsViewModel_Factory(
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider,
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    this.userPreferencesRepositoryProvider = userPreferencesRepositoryProvider;
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
  }

  @Override
  public MoreMenuSettingsViewModel get() {
    // Both arguments are resolved in constructor order, with user preferences before app settings,
    // and each get call asks both providers again.
    return newInstance(userPreferencesRepositoryProvider.get(), appSettingsRepositoryProvider.get());
  }

  public static MoreMenuSettingsViewModel_Factory create(
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider,
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    return new MoreMenuSettingsViewModel_Factory(userPreferencesRepositoryProvider, appSettingsRepositoryProvider);
  }

  /**
   * Being static, this lets callers that already hold both repositories build the view model
   * without creating a factory.
   */
  public static MoreMenuSettingsViewModel newInstance(
      UserPreferencesRepository userPreferencesRepository,
      AppSettingsRepository appSettingsRepository) {
    return new MoreMenuSettingsViewModel(userPreferencesRepository, appSettingsRepository);
  }
}
