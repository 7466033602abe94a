/*
 * Produces FirstStartRepository instances for the dependency graph from SharedPreferences and a
 * ServerDocumentsRepository from the api package. Both providers are stored unresolved when the
 * factory is built. Each get() resolves them and calls newInstance, which invokes the repository
 * constructor with the preferences first and the documents repository second.
 */
package ch.zenrizo.joe.compose.screens.firststart;

import android.content.SharedPreferences;

import ch.zenrizo.joe.api.repositories.ServerDocumentsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * No scope is recorded here, so this factory returns a new repository on every get(); any sharing
 * is left to whatever wraps it.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FirstStartRepository_Factory implements Factory<FirstStartRepository> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<ServerDocumentsRepository> serverDocumentsRepositoryProvider;

  public FirstStartRepository_Factory(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ServerDocumentsRepository> serverDocumentsRepositoryProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serverDocumentsRepositoryProvider = serverDocumentsRepositoryProvider;
  }

  @Override
  public FirstStartRepository get() {
    return newInstance(sharedPreferencesProvider.get(), serverDocumentsRepositoryProvider.get());
  }

  public static FirstStartRepository_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ServerDocumentsRepository> serverDocumentsRepositoryProvider) {
    return new FirstStartRepository_Factory(sharedPreferencesProvider, serverDocumentsRepositoryProvider);
  }

  public static FirstStartRepository newInstance(SharedPreferences sharedPreferences,
      ServerDocumentsRepository serverDocumentsRepository) {
    return new FirstStartRepository(sharedPreferences, serverDocumentsRepository);
  }
}
