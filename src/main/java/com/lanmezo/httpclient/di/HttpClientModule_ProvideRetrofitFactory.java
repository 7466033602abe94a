/*
 * Turns HttpClientModule.provideRetrofit into a Factory of Retrofit, holding the module instance
 * and drawing a Context from a provider when get() is called. create() builds the factory; the
 * static provideRetrofit calls the module directly and throws on a null result. The bare
 * @ScopeMetadata names no scope, so each get() asks the module again.
 */
package com.lanmezo.httpclient.di;

import android.content.Context;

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
public final class HttpClientModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final HttpClientModule module;

  private final Provider<Context> contextProvider;

  public HttpClientModule_ProvideRetrofitFactory(HttpClientModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Retrofit get() {
    // Nothing is cached here: every call resolves the Context and runs the module method again.
    return provideRetrofit(module, contextProvider.get());
  }

  public static HttpClientModule_ProvideRetrofitFactory create(HttpClientModule module,
      Provider<Context> contextProvider) {
    return new HttpClientModule_ProvideRetrofitFactory(module, contextProvider);
  }

  public static Retrofit provideRetrofit(HttpClientModule instance, Context context) {
    // Throws if the module returns null instead of a Retrofit instance.
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofit(context));
  }
}
