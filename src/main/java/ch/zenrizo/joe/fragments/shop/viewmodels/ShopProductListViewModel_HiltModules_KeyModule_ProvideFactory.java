/*
 * Stateless Dagger factory that yields the ShopProductListViewModel key string from KeyModule, and
 * it is handed out as one shared instance.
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
public final class ShopProductListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ShopProductListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Fails with NullPointerException if KeyModule.provide() returns null, which keeps the key set
    // free of nulls.
    return Preconditions.checkNotNullFromProvides(ShopProductListViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * This lazy holder creates INSTANCE once, when create() first runs, and JVM class initialisation
   * guarantees thread-safe setup.
   */
  private static final class InstanceHolder {
    private static final ShopProductListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ShopProductListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
