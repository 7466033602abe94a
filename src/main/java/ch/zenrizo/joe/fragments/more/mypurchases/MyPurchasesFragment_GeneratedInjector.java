/*
 * Declares the entry point installed in Hilt's fragment component, whose single method lets that
 * component inject dependencies into a MyPurchasesFragment it is given.
 */
package ch.zenrizo.joe.fragments.more.mypurchases;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = MyPurchasesFragment.class
)
public interface MyPurchasesFragment_GeneratedInjector {
  void injectMyPurchasesFragment(MyPurchasesFragment myPurchasesFragment);
}
