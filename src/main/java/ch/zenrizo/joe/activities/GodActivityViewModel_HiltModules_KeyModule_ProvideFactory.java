/*
 * Shared factory for the view-model key string. Both get() and provide() delegate to
 * KeyModule.provide(), and checkNotNullFromProvides rejects a null result. create() returns one
 * instance held in a nested holder class, which the JVM initializes lazily on first access.
 */
package ch.zenrizo.joe.activities;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class GodActivityViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static GodActivityViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(GodActivityViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final GodActivityViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GodActivityViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
