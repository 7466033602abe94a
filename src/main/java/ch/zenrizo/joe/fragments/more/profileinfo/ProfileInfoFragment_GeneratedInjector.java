/*
 * Declares the entry point that Hilt installs in the fragment component, through which it injects
 * dependencies into a ProfileInfoFragment passed to injectProfileInfoFragment.
 */
package ch.zenrizo.joe.fragments.more.profileinfo;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = ProfileInfoFragment.class
)
public interface ProfileInfoFragment_GeneratedInjector {
  void injectProfileInfoFragment(ProfileInfoFragment profileInfoFragment);
}
