/*
 * Hilt entry point installed in the fragment component; the component implements this method to
 * fill the dependencies of the SmartConnectBLEUpdatingFragment instance passed to it.
 */
package ch.zenrizo.joe.fragments.update;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SmartConnectBLEUpdatingFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SmartConnectBLEUpdatingFragment_GeneratedInjector {
  void injectSmartConnectBLEUpdatingFragment(SmartConnectBLEUpdatingFragment smartConnectBLEUpdatingFragment);
}
