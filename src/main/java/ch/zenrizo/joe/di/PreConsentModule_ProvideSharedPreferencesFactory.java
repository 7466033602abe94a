/*
 * Obtains SharedPreferences by giving the Application from the injected provider to
 * PreConsentModule.INSTANCE.provideSharedPreferences. The scope metadata names no scope, and
 * nothing is cached in this factory.
 */
package ch.zenrizo.joe.di;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PreConsentModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Application> applicationProvider;

  public PreConsentModule_ProvideSharedPreferencesFactory(
      Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    // The Application is read from its provider on every get(), and the module is called anew each
    // time.
    return provideSharedPreferences(applicationProvider.get());
  }

  public static PreConsentModule_ProvideSharedPreferencesFactory create(
      Provider<Application> applicationProvider) {
    return new PreConsentModule_ProvideSharedPreferencesFactory(applicationProvider);
  }

  public static SharedPreferences provideSharedPreferences(Application application) {
    // checkNotNullFromProvides throws a NullPointerException if the module hands back null, so
    // injection sites never see null.
    return Preconditions.checkNotNullFromProvides(PreConsentModule.INSTANCE.provideSharedPreferences(application));
  }
}
