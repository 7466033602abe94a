/*
 * Declares the entry point the fragment component implements to inject ProductIntakeFragment;
 * calling injectProductIntakeFragment fills in that fragment's injected members.
 */
package ch.zenrizo.joe.fragments.product_preparation;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ProductIntakeFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ProductIntakeFragment_GeneratedInjector {
  void injectProductIntakeFragment(ProductIntakeFragment productIntakeFragment);
}
