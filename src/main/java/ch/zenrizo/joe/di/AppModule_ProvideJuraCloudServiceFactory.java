/*
 * Supplies JuraCloudApiService straight from an OkHttpClient rather than from Retrofit. get()
 * takes the client from okHttpClientProvider and passes it to
 * AppModule.INSTANCE.provideJuraCloudService. Nothing is cached here, so each get() runs the
 * module method again.
 */
package ch.zenrizo.joe.di;

import ch.zenrizo.joe.api.JuraCloudApiService;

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
public final class AppModule_ProvideJuraCloudServiceFactory implements Factory<JuraCloudApiService> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public AppModule_ProvideJuraCloudServiceFactory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public JuraCloudApiService get() {
    return provideJuraCloudService(okHttpClientProvider.get());
  }

  public static AppModule_ProvideJuraCloudServiceFactory create(
      Provider<OkHttpClient> okHttpClientProvider) {
    return new AppModule_ProvideJuraCloudServiceFactory(okHttpClientProvider);
  }

  /**
   * Direct entry for callers holding a client; a null service from the module surfaces as
   * NullPointerException.
   */
  public static JuraCloudApiService provideJuraCloudService(OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideJuraCloudService(okHttpClient));
  }
}
