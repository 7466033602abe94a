/*
 * Hilt entry point installed in the activity component; its single void method is a Dagger
 * members-injection method that fills the injected fields of a FirstStartActivity.
 */
package ch.zenrizo.joe.activities;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = FirstStartActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface FirstStartActivity_GeneratedInjector {
  void injectFirstStartActivity(FirstStartActivity firstStartActivity);
}
