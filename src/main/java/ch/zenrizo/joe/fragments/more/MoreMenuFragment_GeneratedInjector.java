/*
 * Declares the hook that the fragment component implements to inject MoreMenuFragment's fields.
 */
package ch.zenrizo.joe.fragments.more;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MoreMenuFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MoreMenuFragment_GeneratedInjector {
  void injectMoreMenuFragment(MoreMenuFragment moreMenuFragment);
}
