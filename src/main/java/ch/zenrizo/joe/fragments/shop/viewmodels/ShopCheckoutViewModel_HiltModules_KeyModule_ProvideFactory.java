/*
 * Stateless Dagger factory that supplies the ShopCheckoutViewModel key string from KeyModule, and
 * all callers share one instance of it.
 */
package ch.zenrizo.joe.fragments.shop.viewmodels;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class ShopCheckoutViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ShopCheckoutViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws NullPointerException if KeyModule.provide() returns null, so a null key cannot enter
    // the set.
    return Preconditions.checkNotNullFromProvides(ShopCheckoutViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * This holder creates INSTANCE lazily, once, when create() first touches it, and JVM class
   * initialisation makes that thread-safe.
   */
  private static final class InstanceHolder {
    private static final ShopCheckoutViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ShopCheckoutViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
