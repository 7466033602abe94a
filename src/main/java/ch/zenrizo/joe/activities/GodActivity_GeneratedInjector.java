/*
 * Hilt entry point installed in the activity component; its single void method performs Dagger
 * members injection on a GodActivity.
 */
package ch.zenrizo.joe.activities;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = GodActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface GodActivity_GeneratedInjector {
  void injectGodActivity(GodActivity godActivity);
}
