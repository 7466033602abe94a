/*
 * Declares the entry point that Hilt's fragment component implements to inject dependencies into a
 * FlutterRecipesFragment passed to injectFlutterRecipesFragment.
 */
package ch.zenrizo.joe.fragments.more.flutter_recipes;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = FlutterRecipesFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface FlutterRecipesFragment_GeneratedInjector {
  void injectFlutterRecipesFragment(FlutterRecipesFragment flutterRecipesFragment);
}
