/*
 * Supplies UserPreferencesRepository instances built from SharedPreferences and an AppAuth
 * AuthorizationService. The two providers are captured at construction and resolved lazily in
 * get(), which passes them in order to newInstance and so to the repository constructor.
 */
package ch.zenrizo.joe.api.repositories;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import net.openid.appauth.AuthorizationService;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UserPreferencesRepository_Factory implements Factory<UserPreferencesRepository> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * The authorization service provider is resolved only when a repository is requested, not when
   * the factory is created.
   */
  private final Provider<AuthorizationService> authServiceProvider;

  public UserPreferencesRepository_Factory(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<AuthorizationService> authServiceProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.authServiceProvider = authServiceProvider;
  }

  @Override
  public UserPreferencesRepository get() {
    return newInstance(sharedPreferencesProvider.get(), authServiceProvider.get());
  }

  public static UserPreferencesRepository_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<AuthorizationService> authServiceProvider) {
    return new UserPreferencesRepository_Factory(sharedPreferencesProvider, authServiceProvider);
  }

  /**
   * Keeps preferences first and the auth service second, matching the constructor.
   */
  public static UserPreferencesRepository newInstance(SharedPreferences sharedPreferences,
      AuthorizationService authService) {
    return new UserPreferencesRepository(sharedPreferences, authService);
  }
}
