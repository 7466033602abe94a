/*
 * Exposes KeyModule.provide to Dagger as a Factory of the key-set string. create returns one
 * shared instance, and both get and the static provide pass the module's result through a not-null
 * check. A null from KeyModule.provide would therefore fail here rather than go into the set.
 */
package ch.zenrizo.joe.fragments.more.addresses;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class AddressDefinitionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AddressDefinitionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is only initialised on first access, so the single instance is created when
    // create is first called.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AddressDefinitionsViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final AddressDefinitionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddressDefinitionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
