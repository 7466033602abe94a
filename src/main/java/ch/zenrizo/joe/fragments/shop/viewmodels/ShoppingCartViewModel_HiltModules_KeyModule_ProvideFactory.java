/*
 * Dagger factory that supplies the String from the shopping-cart view model's key module under the
 * HiltViewModelMap.KeySet qualifier. Both get() and the static provide() return that value, and
 * create() always hands back one shared factory instance.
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
public final class ShoppingCartViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ShoppingCartViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Dagger's check throws if the module method returns null, so callers never receive a null
    // key.
    return Preconditions.checkNotNullFromProvides(ShoppingCartViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * The holder class builds the single instance on the first call to create(), and the JVM's
     * class initialisation runs that only once.
     */
    private static final ShoppingCartViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ShoppingCartViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
