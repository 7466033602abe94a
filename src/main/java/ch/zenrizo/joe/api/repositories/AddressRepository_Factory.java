/*
 * Yields AddressRepository objects to Dagger from four providers: the app database, an address API
 * service, a miscellaneous API service and the user preferences repository. create captures the
 * providers once; each get() resolves all four, left to right, and newInstance passes them
 * positionally to the AddressRepository constructor.
 */
package ch.zenrizo.joe.api.repositories;

import ch.zenrizo.joe.api.AddressApiService;
import ch.zenrizo.joe.api.MiscApiService;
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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AddressRepository_Factory implements Factory<AddressRepository> {
  private final Provider<AppDatabase> databaseProvider;

  // The address API service, passed to the constructor as its remote data source.
  private final Provider<AddressApiService> remoteDataSourceProvider;

  private final Provider<MiscApiService> miscApiServiceProvider;

  private final Provider<UserPreferencesRepository> userPreferencesRepositoryProvider;

  public AddressRepository_Factory(Provider<AppDatabase> databaseProvider,
      Provider<AddressApiService> remoteDataSourceProvider,
      Provider<MiscApiService> miscApiServiceProvider,
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider) {
    this.databaseProvider = databaseProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.miscApiServiceProvider = miscApiServiceProvider;
    this.userPreferencesRepositoryProvider = userPreferencesRepositoryProvider;
  }

  @Override
  public AddressRepository get() {
    // Every call builds a new repository; whether the database and services are shared between
    // calls depends on how their own bindings are scoped.
    return newInstance(databaseProvider.get(), remoteDataSourceProvider.get(), miscApiServiceProvider.get(), userPreferencesRepositoryProvider.get());
  }

  public static AddressRepository_Factory create(Provider<AppDatabase> databaseProvider,
      Provider<AddressApiService> remoteDataSourceProvider,
      Provider<MiscApiService> miscApiServiceProvider,
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider) {
    return new AddressRepository_Factory(databaseProvider, remoteDataSourceProvider, miscApiServiceProvider, userPreferencesRepositoryProvider);
  }

  // Static shortcut for building the repository from dependencies already in hand; the parameter
  // order must match the constructor's.
  public static AddressRepository newInstance(AppDatabase database,
      AddressApiService remoteDataSource, MiscApiService miscApiService,
      UserPreferencesRepository userPreferencesRepository) {
    return new AddressRepository(database, remoteDataSource, miscApiService, userPreferencesRepository);
  }
}
