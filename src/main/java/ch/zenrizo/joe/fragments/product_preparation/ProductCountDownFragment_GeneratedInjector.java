/*
 * Declares the entry point the fragment component implements to inject ProductCountDownFragment;
 * calling injectProductCountDownFragment fills in that fragment's injected members.
 */
package ch.zenrizo.joe.fragments.product_preparation;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ProductCountDownFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ProductCountDownFragment_GeneratedInjector {
  void injectProductCountDownFragment(ProductCountDownFragment productCountDownFragment);
}
