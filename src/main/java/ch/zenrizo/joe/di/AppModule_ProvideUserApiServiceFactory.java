/*
 * Creates a UserApiService from the Retrofit instance supplied by the injected provider. The work
 * itself is done by AppModule.INSTANCE.provideUserApiService.
 */
package ch.zenrizo.joe.di;

import ch.zenrizo.joe.api.UserApiService;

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
public final class AppModule_ProvideUserApiServiceFactory implements Factory<UserApiService> {
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideUserApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserApiService get() {
    // Each get() asks the provider for Retrofit again and calls the module again. This factory
    // caches neither the Retrofit nor the service.
    return provideUserApiService(retrofitProvider.get());
  }

  public static AppModule_ProvideUserApiServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideUserApiServiceFactory(retrofitProvider);
  }

  public static UserApiService provideUserApiService(Retrofit retrofit) {
    // checkNotNullFromProvides turns a null result from the module into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideUserApiService(retrofit));
  }
}
