/*
 * Hilt entry point in the fragment component through which the component fills the @Inject fields
 * of a ShoppingCartFragment.
 */
package ch.zenrizo.joe.fragments.shop.shopping_cart;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ShoppingCartFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ShoppingCartFragment_GeneratedInjector {
  /**
   * The component implements this method, and calling it injects the passed fragment.
   */
  void injectShoppingCartFragment(ShoppingCartFragment shoppingCartFragment);
}
