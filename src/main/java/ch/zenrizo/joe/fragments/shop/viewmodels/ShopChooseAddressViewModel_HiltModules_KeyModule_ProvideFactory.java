/*
 * Stateless Dagger factory returning the ShopChooseAddressViewModel key string from KeyModule,
 * exposed as a single shared instance.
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
public final class ShopChooseAddressViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ShopChooseAddressViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws NullPointerException if the module method yields null, so a null entry never reaches
    // the key set.
    return Preconditions.checkNotNullFromProvides(ShopChooseAddressViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * This lazy holder builds INSTANCE once, on the first create() call, and class initialisation
   * makes that step thread-safe.
   */
  private static final class InstanceHolder {
    private static final ShopChooseAddressViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ShopChooseAddressViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
