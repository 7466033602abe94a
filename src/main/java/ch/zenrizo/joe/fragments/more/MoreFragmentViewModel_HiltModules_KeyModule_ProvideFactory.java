/*
 * Exposes MoreFragmentViewModel_HiltModules.KeyModule.provide as a Factory of String. A single
 * factory instance is reused through a lazy holder class, and get returns the null-checked key
 * string.
 */
package ch.zenrizo.joe.fragments.more;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MoreFragmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MoreFragmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Always returns the same holder instance, so there is one factory per class loader.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws only if provide returns null, which the literal return rules out.
    return Preconditions.checkNotNullFromProvides(MoreFragmentViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final MoreFragmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MoreFragmentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
