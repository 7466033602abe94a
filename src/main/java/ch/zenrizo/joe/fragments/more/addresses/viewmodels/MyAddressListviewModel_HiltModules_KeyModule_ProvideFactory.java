/*
 * Exposes KeyModule.provide to Dagger as a Factory of the key-set string. create always returns
 * one shared instance, and get and the static provide both run the module's result through a
 * not-null check. A null key therefore stops here instead of entering the set.
 */
package ch.zenrizo.joe.fragments.more.addresses.viewmodels;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class MyAddressListviewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MyAddressListviewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is loaded only when create first touches it, so the single instance is built
    // on first use.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(MyAddressListviewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final MyAddressListviewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MyAddressListviewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
