/*
 * Wraps KeyModule.provide() as a Dagger factory so the view model's key string can join Hilt's key
 * set.
 */
package ch.zenrizo.joe.compose.screens.firststart;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class FirstStartViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FirstStartViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory has no state, so one lazily created instance held in InstanceHolder is shared by
    // all callers.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Fails fast if the module method ever returns null.
    return Preconditions.checkNotNullFromProvides(FirstStartViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final FirstStartViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FirstStartViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
