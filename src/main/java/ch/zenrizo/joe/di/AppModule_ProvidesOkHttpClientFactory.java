/*
 * Assembles an OkHttpClient from a TokenInterceptor and a TokenAuthenticator and hands both to
 * AppModule.INSTANCE.providesOkHttpClient. Each is pulled from its own provider at the moment
 * get() runs. The class carries ViewModelScoped metadata but stores no client itself, so every
 * get() goes through the module again.
 */
package ch.zenrizo.joe.di;

import ch.zenrizo.joe.api.interceptors.TokenAuthenticator;
import ch.zenrizo.joe.api.interceptors.TokenInterceptor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvidesOkHttpClientFactory implements Factory<OkHttpClient> {
  /**
   * Held as a provider so the interceptor is obtained once per get() call, not once when the
   * factory is built.
   */
  private final Provider<TokenInterceptor> tokenInterceptorProvider;

  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  public AppModule_ProvidesOkHttpClientFactory(Provider<TokenInterceptor> tokenInterceptorProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider) {
    this.tokenInterceptorProvider = tokenInterceptorProvider;
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Java evaluates arguments left to right, so the interceptor provider is always invoked before
    // the authenticator provider.
    return providesOkHttpClient(tokenInterceptorProvider.get(), tokenAuthenticatorProvider.get());
  }

  public static AppModule_ProvidesOkHttpClientFactory create(
      Provider<TokenInterceptor> tokenInterceptorProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider) {
    return new AppModule_ProvidesOkHttpClientFactory(tokenInterceptorProvider, tokenAuthenticatorProvider);
  }

  public static OkHttpClient providesOkHttpClient(TokenInterceptor tokenInterceptor,
      TokenAuthenticator tokenAuthenticator) {
    // A null client from the module fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providesOkHttpClient(tokenInterceptor, tokenAuthenticator));
  }
}
