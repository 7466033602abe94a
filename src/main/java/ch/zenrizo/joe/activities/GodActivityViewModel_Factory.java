/*
 * Creates GodActivityViewModel objects for Dagger from eight dependency providers. The constructor
 * or create() captures one Provider per view-model constructor argument. Each get() call then
 * resolves every provider in turn and passes the values to newInstance, which calls the
 * constructor. The providers are final and set once, so a single factory can serve any number of
 * get() calls. Whether a dependency object is shared between calls or created fresh is decided by
 * that provider's scope, not by this class.
 */
package ch.zenrizo.joe.activities;

import android.app.Application;
import android.content.SharedPreferences;

import ch.zenrizo.joe.api.managers.CoffeeMachineIconManager;
import ch.zenrizo.joe.api.repositories.AppSettingsRepository;
import ch.zenrizo.joe.api.repositories.AvailableRecipeLanguagesRepository;
import ch.zenrizo.joe.api.repositories.CoffeeMachineRepository;
import ch.zenrizo.joe.api.repositories.SupportedVersionRepository;
import ch.zenrizo.joe.room.AppDatabase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GodActivityViewModel_Factory implements Factory<GodActivityViewModel> {
  /**
   * Providers are kept unresolved, so no dependency is built when the factory is created; each one
   * is obtained only when get() runs.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<CoffeeMachineIconManager> coffeeMachineIconManagerProvider;

  private final Provider<SupportedVersionRepository> supportedVersionRepositoryProvider;

  private final Provider<CoffeeMachineRepository> coffeeMachineRepositoryProvider;

  private final Provider<AvailableRecipeLanguagesRepository> availableRecipeLanguagesRepositoryProvider;

  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  public GodActivityViewModel_Factory(Provider<Application> applicationProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<CoffeeMachineIconManager> coffeeMachineIconManagerProvider,
      Provider<SupportedVersionRepository> supportedVersionRepositoryProvider,
      Provider<CoffeeMachineRepository> coffeeMachineRepositoryProvider,
      Provider<AvailableRecipeLanguagesRepository> availableRecipeLanguagesRepositoryProvider,
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.coffeeMachineIconManagerProvider = coffeeMachineIconManagerProvider;
    this.supportedVersionRepositoryProvider = supportedVersionRepositoryProvider;
    this.coffeeMachineRepositoryProvider = coffeeMachineRepositoryProvider;
    this.availableRecipeLanguagesRepositoryProvider = availableRecipeLanguagesRepositoryProvider;
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
  }

  /**
   * There is no caching here: two calls build two separate view models, although scoped providers
   * may hand both the same dependency objects.
   */
  @Override
  public GodActivityViewModel get() {
    // Argument order follows the newInstance signature: application, preferences, database, icon
    // manager, then the four repositories.
    return newInstance(applicationProvider.get(), sharedPreferencesProvider.get(), appDatabaseProvider.get(), coffeeMachineIconManagerProvider.get(), supportedVersionRepositoryProvider.get(), coffeeMachineRepositoryProvider.get(), availableRecipeLanguagesRepositoryProvider.get(), appSettingsRepositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor; it holds no state of its own and just wraps the given
   * providers in a new factory.
   */
  public static GodActivityViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<CoffeeMachineIconManager> coffeeMachineIconManagerProvider,
      Provider<SupportedVersionRepository> supportedVersionRepositoryProvider,
      Provider<CoffeeMachineRepository> coffeeMachineRepositoryProvider,
      Provider<AvailableRecipeLanguagesRepository> availableRecipeLanguagesRepositoryProvider,
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    return new GodActivityViewModel_Factory(applicationProvider, sharedPreferencesProvider, appDatabaseProvider, coffeeMachineIconManagerProvider, supportedVersionRepositoryProvider, coffeeMachineRepositoryProvider, availableRecipeLanguagesRepositoryProvider, appSettingsRepositoryProvider);
  }

  /**
   * Builds a view model from dependencies that are already resolved, skipping the providers
   * entirely, so callers that already have the objects in hand can use it directly.
   */
  public static GodActivityViewModel newInstance(Application application,
      SharedPreferences sharedPreferences, AppDatabase appDatabase,
      CoffeeMachineIconManager coffeeMachineIconManager,
      SupportedVersionRepository supportedVersionRepository,
      CoffeeMachineRepository coffeeMachineRepository,
      AvailableRecipeLanguagesRepository availableRecipeLanguagesRepository,
      AppSettingsRepository appSettingsRepository) {
    return new GodActivityViewModel(application, sharedPreferences, appDatabase, coffeeMachineIconManager, supportedVersionRepository, coffeeMachineRepository, availableRecipeLanguagesRepository, appSettingsRepository);
  }
}
