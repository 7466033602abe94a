/*
 * Supplies DefinitionsApiService. get() takes a Retrofit from retrofitProvider and passes it to
 * AppModule.INSTANCE.provideDefinitions, once per call with no caching here.
 */
package ch.zenrizo.joe.di;

import ch.zenrizo.joe.api.DefinitionsApiService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import retrofit2.Retrofit;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideDefinitionsFactory implements Factory<DefinitionsApiService> {
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideDefinitionsFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DefinitionsApiService get() {
    return provideDefinitions(retrofitProvider.get());
  }

  public static AppModule_ProvideDefinitionsFactory create(Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideDefinitionsFactory(retrofitProvider);
  }

  /**
   * Usable without the provider; a null from the module method becomes NullPointerException
   * through checkNotNullFromProvides.
   */
  public static DefinitionsApiService provideDefinitions(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDefinitions(retrofit));
  }
}
