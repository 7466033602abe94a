/*
 * Assembles UserRepository objects from a UserApiService, the UserPreferencesRepository and the
 * SyncingRepository. The last two have their own factories in this package, and their own inputs
 * are resolved when those are built. get() resolves all three providers on each call and delegates
 * to newInstance, the only place the constructor is called.
 */
package ch.zenrizo.joe.api.repositories;

import ch.zenrizo.joe.api.UserApiService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UserRepository_Factory implements Factory<UserRepository> {
  private final Provider<UserApiService> remoteDataSourceProvider;

  private final Provider<UserPreferencesRepository> userPreferencesRepositoryProvider;

  /**
   * The syncing repository itself depends on the app settings, coffee machine and product
   * repositories, as its factory shows.
   */
  private final Provider<SyncingRepository> syncingRepositoryProvider;

  public UserRepository_Factory(Provider<UserApiService> remoteDataSourceProvider,
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider,
      Provider<SyncingRepository> syncingRepositoryProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.userPreferencesRepositoryProvider = userPreferencesRepositoryProvider;
    this.syncingRepositoryProvider = syncingRepositoryProvider;
  }

  @Override
  public UserRepository get() {
    return newInstance(remoteDataSourceProvider.get(), userPreferencesRepositoryProvider.get(), syncingRepositoryProvider.get());
  }

  public static UserRepository_Factory create(Provider<UserApiService> remoteDataSourceProvider,
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider,
      Provider<SyncingRepository> syncingRepositoryProvider) {
    return new UserRepository_Factory(remoteDataSourceProvider, userPreferencesRepositoryProvider, syncingRepositoryProvider);
  }

  /**
   * Parameter order mirrors the UserRepository constructor. The three parameters have different
   * types, so a mismatch in order fails to compile.
   */
  public static UserRepository newInstance(UserApiService remoteDS,
      UserPreferencesRepository userPreferencesRepo, SyncingRepository syncingRepository) {
    return new UserRepository(remoteDS, userPreferencesRepo, syncingRepository);
  }
}
