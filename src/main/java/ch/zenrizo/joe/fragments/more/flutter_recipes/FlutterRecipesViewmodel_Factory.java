/*
 * Creates FlutterRecipesViewmodel instances. get() asks the stored provider for a
 * ProductRepository and passes it to the static newInstance, which calls the constructor. The
 * static create method wraps a provider in a new factory.
 */
package ch.zenrizo.joe.fragments.more.flutter_recipes;

import ch.zenrizo.joe.api.repositories.ProductRepository;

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
public final class FlutterRecipesViewmodel_Factory implements Factory<FlutterRecipesViewmodel> {
  private final Provider<ProductRepository> productRepositoryProvider;

  public FlutterRecipesViewmodel_Factory(Provider<ProductRepository> productRepositoryProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public FlutterRecipesViewmodel get() {
    // The repository is fetched on every call, so each view model receives whatever the provider
    // returns at that moment.
    return newInstance(productRepositoryProvider.get());
  }

  public static FlutterRecipesViewmodel_Factory create(
      Provider<ProductRepository> productRepositoryProvider) {
    return new FlutterRecipesViewmodel_Factory(productRepositoryProvider);
  }

  public static FlutterRecipesViewmodel newInstance(ProductRepository productRepository) {
    return new FlutterRecipesViewmodel(productRepository);
  }
}
