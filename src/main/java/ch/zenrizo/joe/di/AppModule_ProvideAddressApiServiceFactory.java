/*
 * Supplies AddressApiService to the dependency graph by taking a Retrofit from retrofitProvider
 * and passing it to AppModule.INSTANCE.provideAddressApiService. get() repeats this on each call,
 * since this class caches nothing. create() only wraps the provider.
 */
package ch.zenrizo.joe.di;

import ch.zenrizo.joe.api.AddressApiService;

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
public final class AppModule_ProvideAddressApiServiceFactory implements Factory<AddressApiService> {
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideAddressApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AddressApiService get() {
    return provideAddressApiService(retrofitProvider.get());
  }

  public static AppModule_ProvideAddressApiServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideAddressApiServiceFactory(retrofitProvider);
  }

  /**
   * Lets a caller that already holds a Retrofit skip the provider; a null from the module method
   * becomes a NullPointerException via checkNotNullFromProvides.
   */
  public static AddressApiService provideAddressApiService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAddressApiService(retrofit));
  }
}
