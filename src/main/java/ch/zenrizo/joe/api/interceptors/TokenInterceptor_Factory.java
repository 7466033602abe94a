/*
 * Produces TokenInterceptor objects for Dagger: create wraps a UserPreferencesRepository provider,
 * and get() resolves it on each call before passing it through newInstance to the constructor.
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
public final class TokenInterceptor_Factory implements Factory<TokenInterceptor> {
  private final Provider<UserPreferencesRepository> userPreferencesRepositoryProvider;

  public TokenInterceptor_Factory(
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider) {
    this.userPreferencesRepositoryProvider = userPreferencesRepositoryProvider;
  }

  // Nothing is cached here, so every call constructs a new interceptor; any sharing depends on how
  // the component scopes the binding.
  @Override
  public TokenInterceptor get() {
    return newInstance(userPreferencesRepositoryProvider.get());
  }

  public static TokenInterceptor_Factory create(
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider) {
    return new TokenInterceptor_Factory(userPreferencesRepositoryProvider);
  }

  // Lets callers build an interceptor directly when they already hold the repository.
  public static TokenInterceptor newInstance(UserPreferencesRepository userPreferencesRepository) {
    return new TokenInterceptor(userPreferencesRepository);
  }
}
