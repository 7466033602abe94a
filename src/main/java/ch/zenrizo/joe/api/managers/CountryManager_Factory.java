/*
 * Provides CountryManager objects to Dagger by combining a DefinitionsRepository and a
 * ShopRepository. Each get() resolves both providers and hands them to newInstance, which calls
 * the constructor with them in that order.
 */
package ch.zenrizo.joe.api.managers;

import ch.zenrizo.joe.api.repositories.DefinitionsRepository;
import ch.zenrizo.joe.api.repositories.ShopRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * ViewModelScoped is only recorded here; the factory does no caching itself, so one instance per
 * view model depends on how the component wraps this factory.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CountryManager_Factory implements Factory<CountryManager> {
  private final Provider<DefinitionsRepository> definitionsRepositoryProvider;

  private final Provider<ShopRepository> shopRepositoryProvider;

  public CountryManager_Factory(Provider<DefinitionsRepository> definitionsRepositoryProvider,
      Provider<ShopRepository> shopRepositoryProvider) {
    this.definitionsRepositoryProvider = definitionsRepositoryProvider;
    this.shopRepositoryProvider = shopRepositoryProvider;
  }

  @Override
  public CountryManager get() {
    return newInstance(definitionsRepositoryProvider.get(), shopRepositoryProvider.get());
  }

  public static CountryManager_Factory create(
      Provider<DefinitionsRepository> definitionsRepositoryProvider,
      Provider<ShopRepository> shopRepositoryProvider) {
    return new CountryManager_Factory(definitionsRepositoryProvider, shopRepositoryProvider);
  }

  // Arguments go positionally to the constructor, so their order must match its parameter list.
  public static CountryManager newInstance(DefinitionsRepository definitionsRepository,
      ShopRepository shopRepository) {
    return new CountryManager(definitionsRepository, shopRepository);
  }
}
