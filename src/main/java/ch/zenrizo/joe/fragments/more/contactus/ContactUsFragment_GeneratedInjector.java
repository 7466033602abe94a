/*
 * Declares the entry point that Hilt's fragment component implements, so that
 * injectContactUsFragment can fill the injected members of a ContactUsFragment; until it runs,
 * those members stay unset.
 */
package ch.zenrizo.joe.fragments.more.contactus;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ContactUsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ContactUsFragment_GeneratedInjector {
  void injectContactUsFragment(ContactUsFragment contactUsFragment);
}
