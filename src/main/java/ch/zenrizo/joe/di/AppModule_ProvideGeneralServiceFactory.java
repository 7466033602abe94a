/*
 * Supplies GeneralService. Each get() asks retrofitProvider for a Retrofit and forwards it to
 * AppModule.INSTANCE.provideGeneralService. This factory keeps no built instance.
 */
package ch.zenrizo.joe.di;

import ch.zenrizo.joe.api.GeneralService;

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
public final class AppModule_ProvideGeneralServiceFactory implements Factory<GeneralService> {
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideGeneralServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GeneralService get() {
    return provideGeneralService(retrofitProvider.get());
  }

  public static AppModule_ProvideGeneralServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideGeneralServiceFactory(retrofitProvider);
  }

  /**
   * Static delegate for callers with a Retrofit in hand; a null module result throws
   * NullPointerException via checkNotNullFromProvides.
   */
  public static GeneralService provideGeneralService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideGeneralService(retrofit));
  }
}
