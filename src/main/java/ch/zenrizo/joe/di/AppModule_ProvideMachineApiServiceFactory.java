/*
 * Supplies MachineApiService. get() pulls a Retrofit from retrofitProvider and forwards it to
 * AppModule.INSTANCE.provideMachineApiService, anew on every call. create() only wraps the
 * provider.
 */
package ch.zenrizo.joe.di;

import ch.zenrizo.joe.api.MachineApiService;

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
public final class AppModule_ProvideMachineApiServiceFactory implements Factory<MachineApiService> {
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideMachineApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MachineApiService get() {
    return provideMachineApiService(retrofitProvider.get());
  }

  public static AppModule_ProvideMachineApiServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideMachineApiServiceFactory(retrofitProvider);
  }

  /**
   * Callable without a provider; checkNotNullFromProvides throws NullPointerException if the
   * module returns null.
   */
  public static MachineApiService provideMachineApiService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMachineApiService(retrofit));
  }
}
