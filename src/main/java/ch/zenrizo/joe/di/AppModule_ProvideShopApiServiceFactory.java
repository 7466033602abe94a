/*
 * Builds a ShopApiService by taking a Retrofit instance from the injected provider and passing it
 * to AppModule.INSTANCE.provideShopApiService.
 */
package ch.zenrizo.joe.di;

import ch.zenrizo.joe.api.ShopApiService;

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
public final class AppModule_ProvideShopApiServiceFactory implements Factory<ShopApiService> {
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideShopApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ShopApiService get() {
    // Retrofit is read from its provider on every call, not at construction. Whether the same
    // Retrofit is reused depends on that provider's own scoping.
    return provideShopApiService(retrofitProvider.get());
  }

  public static AppModule_ProvideShopApiServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideShopApiServiceFactory(retrofitProvider);
  }

  public static ShopApiService provideShopApiService(Retrofit retrofit) {
    // A null return from the module raises a NullPointerException here, so callers never receive
    // null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideShopApiService(retrofit));
  }
}
