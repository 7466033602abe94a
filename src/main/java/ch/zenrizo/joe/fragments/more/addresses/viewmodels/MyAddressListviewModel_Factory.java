/*
 * Builds MyAddressListviewModel objects for Dagger from four providers: an AddressRepository, a
 * UserPreferencesRepository, a SharedPreferences and the Room AppDatabase. create only stores the
 * providers. Each get call reads one value from every provider and hands the four values to
 * newInstance, which calls the view model constructor with them in the same positional order. The
 * argument order in the constructor, create and newInstance has to line up, so adding, removing or
 * reordering a constructor parameter means changing all three.
 */
package ch.zenrizo.joe.fragments.more.addresses.viewmodels;

import android.content.SharedPreferences;

import ch.zenrizo.joe.api.repositories.AddressRepository;
import ch.zenrizo.joe.api.repositories.UserPreferencesRepository;
import ch.zenrizo.joe.room.AppDatabase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MyAddressListviewModel_Factory implements Factory<MyAddressListviewModel> {
  private final Provider<AddressRepository> repositoryProvider;

  private final Provider<UserPreferencesRepository> userPreferencesRepositoryProvider;

  /**
   * SharedPreferences is requested without a qualifier, so the graph that builds this factory can
   * hold only one unqualified SharedPreferences binding.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  public MyAddressListviewModel_Factory(Provider<AddressRepository> repositoryProvider,
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    this.repositoryProvider = repositoryProvider;
    this.userPreferencesRepositoryProvider = userPreferencesRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public MyAddressListviewModel get() {
    // Providers are read left to right: the address repository first and the database last. If any
    // of them throws, the view model is never constructed.
    return newInstance(repositoryProvider.get(), userPreferencesRepositoryProvider.get(), sharedPreferencesProvider.get(), appDatabaseProvider.get());
  }

  public static MyAddressListviewModel_Factory create(
      Provider<AddressRepository> repositoryProvider,
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    return new MyAddressListviewModel_Factory(repositoryProvider, userPreferencesRepositoryProvider, sharedPreferencesProvider, appDatabaseProvider);
  }

  public static MyAddressListviewModel newInstance(AddressRepository repository,
      UserPreferencesRepository userPreferencesRepository, SharedPreferences sharedPreferences,
      AppDatabase appDatabase) {
    // This is the same constructor call that get ends in. A caller holding the four objects can
    // use it directly and skip the providers.
    return new MyAddressListviewModel(repository, userPreferencesRepository, sharedPreferences, appDatabase);
  }
}
