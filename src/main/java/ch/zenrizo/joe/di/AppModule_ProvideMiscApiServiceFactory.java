/*
 * Supplies MiscApiService. Each get() fetches a Retrofit from retrofitProvider and passes it to
 * AppModule.INSTANCE.provideMiscApiService, and this class holds on to no result.
 */
package ch.zenrizo.joe.di;

import ch.zenrizo.joe.api.MiscApiService;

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
public final class AppModule_ProvideMiscApiServiceFactory implements Factory<MiscApiService> {
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideMiscApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MiscApiService get() {
    return provideMiscApiService(retrofitProvider.get());
  }

  public static AppModule_ProvideMiscApiServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideMiscApiServiceFactory(retrofitProvider);
  }

  /**
   * Static path for callers with a Retrofit already; a null from the module becomes
   * NullPointerException.
   */
  public static MiscApiService provideMiscApiService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMiscApiService(retrofit));
  }
}
