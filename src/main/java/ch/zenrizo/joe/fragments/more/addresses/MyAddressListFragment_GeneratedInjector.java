/*
 * Declares the entry point that Hilt's fragment component implements, so that
 * injectMyAddressListFragment can fill the injected members of a MyAddressListFragment; those
 * members stay unset until it runs.
 */
package ch.zenrizo.joe.fragments.more.addresses;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MyAddressListFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MyAddressListFragment_GeneratedInjector {
  void injectMyAddressListFragment(MyAddressListFragment myAddressListFragment);
}
