/*
 * Declares the entry point that Hilt installs in the fragment component, used to inject
 * dependencies into an OrderFragment through injectOrderFragment.
 */
package ch.zenrizo.joe.fragments.order;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = OrderFragment.class
)
public interface OrderFragment_GeneratedInjector {
  void injectOrderFragment(OrderFragment orderFragment);
}
