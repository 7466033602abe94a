/*
 * Wraps KeyModule's key string in a Factory of String. Both get and the static provide call
 * KeyModule.provide and null-check the result, throwing if it is null. The factory has no state,
 * so create always returns one shared instance.
 */
package ch.zenrizo.joe.fragments.connection.view_model;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class MyMachineViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * Returns the lazily built singleton held by InstanceHolder.
   */
  public static MyMachineViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(MyMachineViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final MyMachineViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MyMachineViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
