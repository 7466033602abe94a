/*
 * Exposes KeyModule's key string as a Factory of String. Both get and the static provide return
 * KeyModule.provide's value after a not-null check, which throws if that method returns null. The
 * factory holds no state, so create returns one shared instance every time.
 */
package ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class SharedOnboardingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SharedOnboardingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SharedOnboardingViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class is initialized only on first access, so INSTANCE is built lazily and once,
   * with JVM class initialization making this thread-safe.
   */
  private static final class InstanceHolder {
    private static final SharedOnboardingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SharedOnboardingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
