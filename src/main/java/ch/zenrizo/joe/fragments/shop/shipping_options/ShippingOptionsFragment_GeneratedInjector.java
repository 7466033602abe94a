/*
 * Hilt entry point in the fragment component that the component uses to inject the @Inject members
 * of a ShippingOptionsFragment.
 */
package ch.zenrizo.joe.fragments.shop.shipping_options;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ShippingOptionsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ShippingOptionsFragment_GeneratedInjector {
  /**
   * The component implements this, and a call fills that fragment's fields.
   */
  void injectShippingOptionsFragment(ShippingOptionsFragment shippingOptionsFragment);
}
