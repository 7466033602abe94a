/*
 * Feeds DefinitionsRepository objects to Dagger from three providers: a DefinitionsApiService, a
 * JuraCloudApiService and Android SharedPreferences. Each get() resolves them in that order and
 * newInstance passes them positionally to the constructor.
 */
package ch.zenrizo.joe.api.repositories;

import android.content.SharedPreferences;

import ch.zenrizo.joe.api.DefinitionsApiService;
import ch.zenrizo.joe.api.JuraCloudApiService;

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
public final class DefinitionsRepository_Factory implements Factory<DefinitionsRepository> {
  private final Provider<DefinitionsApiService> definitionsApiServiceProvider;

  private final Provider<JuraCloudApiService> juraCloudApiServiceProvider;

  // No qualifier is recorded for this factory, so this is the plain SharedPreferences binding;
  // which preferences file it is gets decided by the component.
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public DefinitionsRepository_Factory(
      Provider<DefinitionsApiService> definitionsApiServiceProvider,
      Provider<JuraCloudApiService> juraCloudApiServiceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.definitionsApiServiceProvider = definitionsApiServiceProvider;
    this.juraCloudApiServiceProvider = juraCloudApiServiceProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public DefinitionsRepository get() {
    // Each call resolves all three providers again and builds a new repository; no instance is
    // cached here.
    return newInstance(definitionsApiServiceProvider.get(), juraCloudApiServiceProvider.get(), sharedPreferencesProvider.get());
  }

  public static DefinitionsRepository_Factory create(
      Provider<DefinitionsApiService> definitionsApiServiceProvider,
      Provider<JuraCloudApiService> juraCloudApiServiceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new DefinitionsRepository_Factory(definitionsApiServiceProvider, juraCloudApiServiceProvider, sharedPreferencesProvider);
  }

  // Builds the repository directly from values already in hand, passing them to the constructor in
  // the same order.
  public static DefinitionsRepository newInstance(DefinitionsApiService definitionsApiService,
      JuraCloudApiService juraCloudApiService, SharedPreferences sharedPreferences) {
    return new DefinitionsRepository(definitionsApiService, juraCloudApiService, sharedPreferences);
  }
}
