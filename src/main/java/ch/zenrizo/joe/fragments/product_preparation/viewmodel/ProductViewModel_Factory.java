/*
 * Builds ProductViewModel objects for the Dagger graph from a single ProductRepository dependency.
 * The graph calls create with the repository provider, and each get call pulls a repository from
 * it and passes it to newInstance, which runs the constructor.
 */
package ch.zenrizo.joe.fragments.product_preparation.viewmodel;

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
public final class ProductViewModel_Factory implements Factory<ProductViewModel> {
  private final Provider<ProductRepository> productRepositoryProvider;

  // The provider is asked on every call, so each call constructs a separate ProductViewModel;
  // whether the repository is shared depends on its provider's scope.
  @Override
  public ProductViewModel get() {
    return newInstance(productRepositoryProvider.get());
  }

  public ProductViewModel_Factory(Provider<ProductRepository> productRepositoryProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
  }

  public static ProductViewModel_Factory create(
      Provider<ProductRepository> productRepositoryProvider) {
    return new ProductViewModel_Factory(productRepositoryProvider);
  }

  public static ProductViewModel newInstance(ProductRepository productRepository) {
    return new ProductViewModel(productRepository);
  }
}
