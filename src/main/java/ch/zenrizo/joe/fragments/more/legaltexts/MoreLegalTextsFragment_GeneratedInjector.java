/*
 * Declares the entry point that Hilt installs in the fragment component, through which that
 * component injects dependencies into a MoreLegalTextsFragment by calling
 * injectMoreLegalTextsFragment.
 */
package ch.zenrizo.joe.fragments.more.legaltexts;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = MoreLegalTextsFragment.class
)
public interface MoreLegalTextsFragment_GeneratedInjector {
  void injectMoreLegalTextsFragment(MoreLegalTextsFragment moreLegalTextsFragment);
}
