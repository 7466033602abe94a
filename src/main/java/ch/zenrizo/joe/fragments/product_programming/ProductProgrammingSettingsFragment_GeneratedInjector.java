/*
 * Hilt entry point in the fragment component that lets that component fill the @Inject members of
 * a ProductProgrammingSettingsFragment.
 */
package ch.zenrizo.joe.fragments.product_programming;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ProductProgrammingSettingsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ProductProgrammingSettingsFragment_GeneratedInjector {
  /**
   * The fragment component implements this method, and calling it injects the given fragment's
   * fields from the component's bindings.
   */
  void injectProductProgrammingSettingsFragment(
      ProductProgrammingSettingsFragment productProgrammingSettingsFragment);
}
