/*
 * Supplies CoffeeMachineIconApiService from an OkHttpClient, unlike the Retrofit-fed service
 * factories. get() takes a client from okHttpClientProvider and passes it to
 * AppModule.INSTANCE.provideCoffeeMachineIconService. create() just stores the provider for later
 * get() calls.
 */
package ch.zenrizo.joe.di;

import ch.zenrizo.joe.api.CoffeeMachineIconApiService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideCoffeeMachineIconServiceFactory implements Factory<CoffeeMachineIconApiService> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public AppModule_ProvideCoffeeMachineIconServiceFactory(
      Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public CoffeeMachineIconApiService get() {
    return provideCoffeeMachineIconService(okHttpClientProvider.get());
  }

  public static AppModule_ProvideCoffeeMachineIconServiceFactory create(
      Provider<OkHttpClient> okHttpClientProvider) {
    return new AppModule_ProvideCoffeeMachineIconServiceFactory(okHttpClientProvider);
  }

  /**
   * Usable directly when a client is already at hand; a null service from the module throws
   * NullPointerException.
   */
  public static CoffeeMachineIconApiService provideCoffeeMachineIconService(
      OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCoffeeMachineIconService(okHttpClient));
  }
}
