/*
 * Builds TokenAuthenticator objects for Dagger: the component calls create with a provider, and
 * each get() resolves the current UserPreferencesRepository from it and hands it to newInstance,
 * which calls the constructor.
 */
package ch.zenrizo.joe.api.interceptors;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TokenAuthenticator_Factory implements Factory<TokenAuthenticator> {
  // Held as a provider rather than an instance, so the repository is resolved only when get() runs
  // and not when the factory is built.
  private final Provider<UserPreferencesRepository> userPreferencesRepositoryProvider;

  public TokenAuthenticator_Factory(
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider) {
    this.userPreferencesRepositoryProvider = userPreferencesRepositoryProvider;
  }

  @Override
  public TokenAuthenticator get() {
    return newInstance(userPreferencesRepositoryProvider.get());
  }

  public static TokenAuthenticator_Factory create(
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider) {
    return new TokenAuthenticator_Factory(userPreferencesRepositoryProvider);
  }

  // Static shortcut that builds the authenticator from an already resolved repository, bypassing
  // the provider.
  public static TokenAuthenticator newInstance(
      UserPreferencesRepository userPreferencesRepository) {
    return new TokenAuthenticator(userPreferencesRepository);
  }
}
