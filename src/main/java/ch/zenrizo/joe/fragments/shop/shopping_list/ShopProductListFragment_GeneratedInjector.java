/*
 * Hilt entry point in the fragment component that lets the component inject the @Inject members of
 * a ShopProductListFragment.
 */
package ch.zenrizo.joe.fragments.shop.shopping_list;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ShopProductListFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ShopProductListFragment_GeneratedInjector {
  /**
   * The component implements this, and a call populates that fragment's fields.
   */
  void injectShopProductListFragment(ShopProductListFragment shopProductListFragment);
}
