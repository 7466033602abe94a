/*
 * Declares the hook that the fragment component implements to inject
 * ProductCustomisationFragment's fields, installed in FragmentComponent.
 */
package ch.zenrizo.joe.fragments.idle_screen_customisation.customization_mode;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ProductCustomisationFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ProductCustomisationFragment_GeneratedInjector {
  void injectProductCustomisationFragment(ProductCustomisationFragment productCustomisationFragment);
}
