/*
 * Declares the entry point that Hilt's fragment component implements so it can inject dependencies
 * into a ConnectingCustomerSupportFragment.
 */
package ch.zenrizo.joe.fragments.more.customersupport;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ConnectingCustomerSupportFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ConnectingCustomerSupportFragment_GeneratedInjector {
  /**
   * The fragment passed here has its injectable fields filled by the component.
   */
  void injectConnectingCustomerSupportFragment(
      ConnectingCustomerSupportFragment connectingCustomerSupportFragment);
}
