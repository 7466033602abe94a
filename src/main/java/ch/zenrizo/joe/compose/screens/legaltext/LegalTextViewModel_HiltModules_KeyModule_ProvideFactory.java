/*
 * Exposes the KeyModule key string as a stateless Factory. Both get and the static provide call
 * KeyModule.provide and pass the result through a null check, which throws if the provides method
 * returns null. create hands out one shared instance.
 */
package ch.zenrizo.joe.compose.screens.legaltext;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class LegalTextViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static LegalTextViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(LegalTextViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * The class loader builds this lazily, the first time create touches InstanceHolder.
     */
    private static final LegalTextViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LegalTextViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
