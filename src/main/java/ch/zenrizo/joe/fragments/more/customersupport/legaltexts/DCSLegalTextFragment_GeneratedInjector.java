/*
 * Declares the entry point that Hilt's fragment component implements to inject dependencies into a
 * DCSLegalTextFragment passed to injectDCSLegalTextFragment.
 */
package ch.zenrizo.joe.fragments.more.customersupport.legaltexts;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DCSLegalTextFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface DCSLegalTextFragment_GeneratedInjector {
  void injectDCSLegalTextFragment(DCSLegalTextFragment dCSLegalTextFragment);
}
