/*
 * Declares the entry point installed in Hilt's fragment component, through which that component
 * injects dependencies into an AddProductOrderFragment passed to its one method.
 */
package ch.zenrizo.joe.fragments.order;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = AddProductOrderFragment.class
)
public interface AddProductOrderFragment_GeneratedInjector {
  void injectAddProductOrderFragment(AddProductOrderFragment addProductOrderFragment);
}
