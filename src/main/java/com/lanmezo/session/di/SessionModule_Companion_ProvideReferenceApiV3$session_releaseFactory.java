/*
 * Supplies ReferenceApiV3 to the Dagger graph by passing the Retrofit its provider yields to the
 * module companion's provide method. No scope is set, so each get() calls retrofit.create again.
 */
package com.lanmezo.session.di;

import com.lanmezo.session.datasource.reference.v3.ReferenceApiV3;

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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SessionModule_Companion_ProvideReferenceApiV3$session_releaseFactory implements Factory<ReferenceApiV3> {
  private final Provider<Retrofit> retrofitProvider;

  public SessionModule_Companion_ProvideReferenceApiV3$session_releaseFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ReferenceApiV3 get() {
    return provideReferenceApiV3$session_release(retrofitProvider.get());
  }

  public static SessionModule_Companion_ProvideReferenceApiV3$session_releaseFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new SessionModule_Companion_ProvideReferenceApiV3$session_releaseFactory(retrofitProvider);
  }

  public static ReferenceApiV3 provideReferenceApiV3$session_release(Retrofit retrofit) {
    // The companion method is reached by its JVM name, which must match the @JvmName in
    // SessionModule. Renaming one side breaks the other. A null result throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(SessionModule.Companion.provideReferenceApiV3$session_release(retrofit));
  }
}
