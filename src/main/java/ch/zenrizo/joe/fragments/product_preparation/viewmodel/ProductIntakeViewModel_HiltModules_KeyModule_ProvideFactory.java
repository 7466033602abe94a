/*
 * Wraps KeyModule.provide as a stateless Factory<String> so the graph can add the
 * ProductIntakeViewModel key string to the key set; create returns one shared instance instead of
 * allocating a new factory.
 */
package ch.zenrizo.joe.fragments.product_preparation.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProductIntakeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ProductIntakeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module method returns null, so a null key never
    // reaches the key set.
    return Preconditions.checkNotNullFromProvides(ProductIntakeViewModel_HiltModules.KeyModule.provide());
  }

  // The holder defers building the single instance until create first touches it, and relies on
  // JVM class initialization to run that setup once even under concurrent calls.
  private static final class InstanceHolder {
    private static final ProductIntakeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProductIntakeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
