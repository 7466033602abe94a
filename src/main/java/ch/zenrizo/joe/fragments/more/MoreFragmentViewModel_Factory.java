/*
 * Builds MoreFragmentViewModel instances from two lazily resolved providers, one for the user
 * preferences repository and one for the country manager. create wraps the providers in a new
 * factory, get resolves both and passes them to newInstance, and newInstance calls the view model
 * constructor. No instance is kept, so each get returns a new view model.
 */
package ch.zenrizo.joe.fragments.more;

import ch.zenrizo.joe.api.managers.CountryManager;
import ch.zenrizo.joe.api.repositories.UserPreferencesRepository;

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
public final class MoreFragmentViewModel_Factory implements Factory<MoreFragmentViewModel> {
  // Both provider fields are fixed in the constructor; their values are read only when get runs.
  private final Provider<UserPreferencesRepository> userPreferencesRepositoryProvider;

  private final Provider<CountryManager> countryManagerProvider;

  public MoreFragmentViewModel_Factory(
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider,
      Provider<CountryManager> countryManagerProvider) {
    this.userPreferencesRepositoryProvider = userPreferencesRepositoryProvider;
    this.countryManagerProvider = countryManagerProvider;
  }

  @Override
  public MoreFragmentViewModel get() {
    // The preferences repository is resolved before the country manager, matching the
    // constructor's parameter order.
    return newInstance(userPreferencesRepositoryProvider.get(), countryManagerProvider.get());
  }

  public static MoreFragmentViewModel_Factory create(
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider,
      Provider<CountryManager> countryManagerProvider) {
    return new MoreFragmentViewModel_Factory(userPreferencesRepositoryProvider, countryManagerProvider);
  }

  // Constructs the view model directly from already resolved dependencies.
  public static MoreFragmentViewModel newInstance(
      UserPreferencesRepository userPreferencesRepository, CountryManager countryManager) {
    return new MoreFragmentViewModel(userPreferencesRepository, countryManager);
  }
}
