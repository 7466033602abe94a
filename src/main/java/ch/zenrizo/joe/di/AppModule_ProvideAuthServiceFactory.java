/*
 * Provides the AppAuth AuthorizationService. It takes the Context from contextProvider, marked
 * ApplicationContext-qualified by the metadata, and delegates construction to
 * AppModule.INSTANCE.provideAuthService.
 */
package ch.zenrizo.joe.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import net.openid.appauth.AuthorizationService;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AppModule_ProvideAuthServiceFactory implements Factory<AuthorizationService> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideAuthServiceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthorizationService get() {
    // Nothing is cached here: each get() fetches a Context and calls the module method again.
    return provideAuthService(contextProvider.get());
  }

  public static AppModule_ProvideAuthServiceFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideAuthServiceFactory(contextProvider);
  }

  /**
   * A null return from the module surfaces as NullPointerException through
   * checkNotNullFromProvides.
   */
  public static AuthorizationService provideAuthService(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAuthService(context));
  }
}
