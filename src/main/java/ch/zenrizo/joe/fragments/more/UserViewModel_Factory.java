/*
 * Builds UserViewModel instances from seven dependencies, each held as a Provider and resolved
 * only when get runs. create wraps the providers in a new factory. get resolves every provider in
 * constructor order and passes the results to newInstance, which calls the UserViewModel
 * constructor. Because nothing is cached, each get call yields a new view model, and the seven
 * providers are asked again each time. Adding, removing or reordering a constructor parameter of
 * UserViewModel requires the same change in the fields, the constructor, create, get and
 * newInstance.
 */
package ch.zenrizo.joe.fragments.more;

import android.app.Application;

import ch.zenrizo.joe.api.repositories.DefinitionsRepository;
import ch.zenrizo.joe.api.repositories.SupportedVersionRepository;
import ch.zenrizo.joe.api.repositories.SyncingRepository;
import ch.zenrizo.joe.api.repositories.UserPreferencesRepository;
import ch.zenrizo.joe.api.repositories.UserRepository;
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
public final class UserViewModel_Factory implements Factory<UserViewModel> {
  // The five repository providers come first, then the database and the application, mirroring the
  // view model constructor.
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<UserPreferencesRepository> userPreferencesRepositoryProvider;

  private final Provider<SyncingRepository> syncingRepositoryProvider;

  private final Provider<DefinitionsRepository> definitionsRepositoryProvider;

  private final Provider<SupportedVersionRepository> supportedVersionRepositoryProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<Application> applicationProvider;

  // Stores the providers without calling them, so no dependency is created until get is called.
  public UserViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider,
      Provider<SyncingRepository> syncingRepositoryProvider,
      Provider<DefinitionsRepository> definitionsRepositoryProvider,
      Provider<SupportedVersionRepository> supportedVersionRepositoryProvider,
      Provider<AppDatabase> databaseProvider, Provider<Application> applicationProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.userPreferencesRepositoryProvider = userPreferencesRepositoryProvider;
    this.syncingRepositoryProvider = syncingRepositoryProvider;
    this.definitionsRepositoryProvider = definitionsRepositoryProvider;
    this.supportedVersionRepositoryProvider = supportedVersionRepositoryProvider;
    this.databaseProvider = databaseProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public UserViewModel get() {
    // Resolution order is user, preferences, syncing, definitions, supported version, database,
    // then application; if a provider throws, the later ones are not asked.
    return newInstance(userRepositoryProvider.get(), userPreferencesRepositoryProvider.get(), syncingRepositoryProvider.get(), definitionsRepositoryProvider.get(), supportedVersionRepositoryProvider.get(), databaseProvider.get(), applicationProvider.get());
  }

  // Returns a new factory on each call rather than a shared instance, since the factory holds
  // per-graph providers.
  public static UserViewModel_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider,
      Provider<SyncingRepository> syncingRepositoryProvider,
      Provider<DefinitionsRepository> definitionsRepositoryProvider,
      Provider<SupportedVersionRepository> supportedVersionRepositoryProvider,
      Provider<AppDatabase> databaseProvider, Provider<Application> applicationProvider) {
    return new UserViewModel_Factory(userRepositoryProvider, userPreferencesRepositoryProvider, syncingRepositoryProvider, definitionsRepositoryProvider, supportedVersionRepositoryProvider, databaseProvider, applicationProvider);
  }

  // Constructs the view model directly when all seven dependencies are already resolved, bypassing
  // the providers.
  public static UserViewModel newInstance(UserRepository userRepository,
      UserPreferencesRepository userPreferencesRepository, SyncingRepository syncingRepository,
      DefinitionsRepository definitionsRepository,
      SupportedVersionRepository supportedVersionRepository, AppDatabase database,
      Application application) {
    return new UserViewModel(userRepository, userPreferencesRepository, syncingRepository, definitionsRepository, supportedVersionRepository, database, application);
  }
}
