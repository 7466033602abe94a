/*
 * Hilt entry point in the fragment component through which the component injects the @Inject
 * members of a ShopChooseAddressFragment.
 */
package ch.zenrizo.joe.fragments.shop.addresses;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ShopChooseAddressFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ShopChooseAddressFragment_GeneratedInjector {
  /**
   * The component implements this, and passing the fragment fills its injected fields.
   */
  void injectShopChooseAddressFragment(ShopChooseAddressFragment shopChooseAddressFragment);
}
