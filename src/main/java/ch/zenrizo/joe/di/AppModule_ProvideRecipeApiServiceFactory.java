/*
 * Supplies RecipesApiService through the module method provideRecipeApiService. get() obtains a
 * Retrofit from retrofitProvider and delegates to AppModule.INSTANCE, with no caching in this
 * class.
 */
package ch.zenrizo.joe.di;

import ch.zenrizo.joe.api.RecipesApiService;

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
public final class AppModule_ProvideRecipeApiServiceFactory implements Factory<RecipesApiService> {
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideRecipeApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RecipesApiService get() {
    return provideRecipeApiService(retrofitProvider.get());
  }

  public static AppModule_ProvideRecipeApiServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideRecipeApiServiceFactory(retrofitProvider);
  }

  /**
   * Usable directly with a Retrofit in hand; a null module result is turned into
   * NullPointerException by checkNotNullFromProvides.
   */
  public static RecipesApiService provideRecipeApiService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRecipeApiService(retrofit));
  }
}
