/*
 * Supplies ShopRepository objects to Dagger, resolving a ShopApiService on each get() and passing
 * it to the constructor through newInstance.
 */
package ch.zenrizo.joe.api.repositories;

import ch.zenrizo.joe.api.ShopApiService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ShopRepository_Factory implements Factory<ShopRepository> {
  // The shop API service, passed to the constructor as its remote data source.
  private final Provider<ShopApiService> remoteDataSourceProvider;

  public ShopRepository_Factory(Provider<ShopApiService> remoteDataSourceProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public ShopRepository get() {
    // Each call builds a new repository; no instance is cached here.
    return newInstance(remoteDataSourceProvider.get());
  }

  public static ShopRepository_Factory create(Provider<ShopApiService> remoteDataSourceProvider) {
    return new ShopRepository_Factory(remoteDataSourceProvider);
  }

  // Builds the repository directly from an already resolved API service.
  public static ShopRepository newInstance(ShopApiService remoteDataSource) {
    return new ShopRepository(remoteDataSource);
  }
}
