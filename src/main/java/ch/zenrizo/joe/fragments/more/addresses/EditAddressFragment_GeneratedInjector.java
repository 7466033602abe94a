/*
 * Declares the entry point that Hilt's fragment component implements, so that
 * injectEditAddressFragment can fill the injected members of an EditAddressFragment; until it
 * runs, those members stay unset.
 */
package ch.zenrizo.joe.fragments.more.addresses;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = EditAddressFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface EditAddressFragment_GeneratedInjector {
  void injectEditAddressFragment(EditAddressFragment editAddressFragment);
}
