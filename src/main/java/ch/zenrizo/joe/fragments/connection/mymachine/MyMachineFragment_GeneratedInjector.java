/*
 * Entry point in the fragment component whose single method performs member injection on a given
 * MyMachineFragment.
 */
package ch.zenrizo.joe.fragments.connection.mymachine;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MyMachineFragment.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface MyMachineFragment_GeneratedInjector {
  void injectMyMachineFragment(MyMachineFragment myMachineFragment);
}
