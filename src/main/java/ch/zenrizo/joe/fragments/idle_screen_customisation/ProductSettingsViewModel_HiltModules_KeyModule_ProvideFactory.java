/*
 * Exposes KeyModule.provide as a Factory of String through one shared factory instance. create
 * returns that instance from a holder class, and get and provide both return the key string after
 * a null check.
 */
package ch.zenrizo.joe.fragments.idle_screen_customisation;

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
public final class ProductSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ProductSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is only initialised on first access, so the single instance is created lazily
    // and once, through the JVM's class-initialisation guarantees.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module method returns null; here the module returns a
    // string literal, so the check always passes.
    return Preconditions.checkNotNullFromProvides(ProductSettingsViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ProductSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProductSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
