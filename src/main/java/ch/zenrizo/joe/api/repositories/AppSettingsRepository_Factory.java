/*
 * Wires AppSettingsRepository objects for Dagger. It holds five providers, for the app database,
 * the user API service used as remote data source, the user preferences repository, a coroutine
 * scope and a coroutine dispatcher. Each get() resolves them in that order and newInstance
 * forwards them positionally to the constructor, so the factory adds no logic beyond wiring.
 */
package ch.zenrizo.joe.api.repositories;

import ch.zenrizo.joe.api.UserApiService;
import ch.zenrizo.joe.room.AppDatabase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppSettingsRepository_Factory implements Factory<AppSettingsRepository> {
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<UserApiService> remoteDataSourceProvider;

  private final Provider<UserPreferencesRepository> userPreferencesRepositoryProvider;

  // Coroutine scope handed to the repository; which scope is bound is decided by the component,
  // not here.
  private final Provider<CoroutineScope> coroutineScopeProvider;

  // Dispatcher handed to the repository alongside the scope; both providers are resolved on every
  // get().
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public AppSettingsRepository_Factory(Provider<AppDatabase> databaseProvider,
      Provider<UserApiService> remoteDataSourceProvider,
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.databaseProvider = databaseProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.userPreferencesRepositoryProvider = userPreferencesRepositoryProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public AppSettingsRepository get() {
    // No caching happens here; any single shared instance depends on how the component scopes this
    // binding.
    return newInstance(databaseProvider.get(), remoteDataSourceProvider.get(), userPreferencesRepositoryProvider.get(), coroutineScopeProvider.get(), dispatcherProvider.get());
  }

  public static AppSettingsRepository_Factory create(Provider<AppDatabase> databaseProvider,
      Provider<UserApiService> remoteDataSourceProvider,
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new AppSettingsRepository_Factory(databaseProvider, remoteDataSourceProvider, userPreferencesRepositoryProvider, coroutineScopeProvider, dispatcherProvider);
  }

  // Lets callers build the repository from values already in hand, bypassing the providers.
  public static AppSettingsRepository newInstance(AppDatabase database,
      UserApiService remoteDataSource, UserPreferencesRepository userPreferencesRepository,
      CoroutineScope coroutineScope, CoroutineDispatcher dispatcher) {
    return new AppSettingsRepository(database, remoteDataSource, userPreferencesRepository, coroutineScope, dispatcher);
  }
}
