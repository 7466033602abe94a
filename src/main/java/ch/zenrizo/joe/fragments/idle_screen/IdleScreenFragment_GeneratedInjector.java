/*
 * Fragment-component entry point whose one method injects the dependencies of an
 * IdleScreenFragment instance.
 */
package ch.zenrizo.joe.fragments.idle_screen;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = IdleScreenFragment.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface IdleScreenFragment_GeneratedInjector {
  void injectIdleScreenFragment(IdleScreenFragment idleScreenFragment);
}
