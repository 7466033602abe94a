/*
 * Supplies CustomizedProductsService. On each get() it fetches a Retrofit from retrofitProvider
 * and hands it to AppModule.INSTANCE.provideCustomizedProductsService. create() only wraps the
 * provider, and this class caches no service.
 */
package ch.zenrizo.joe.di;

import ch.zenrizo.joe.api.CustomizedProductsService;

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
public final class AppModule_ProvideCustomizedProductsServiceFactory implements Factory<CustomizedProductsService> {
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideCustomizedProductsServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CustomizedProductsService get() {
    return provideCustomizedProductsService(retrofitProvider.get());
  }

  public static AppModule_ProvideCustomizedProductsServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideCustomizedProductsServiceFactory(retrofitProvider);
  }

  /**
   * Static path for callers holding a Retrofit already; checkNotNullFromProvides turns a null
   * module result into NullPointerException.
   */
  public static CustomizedProductsService provideCustomizedProductsService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCustomizedProductsService(retrofit));
  }
}
