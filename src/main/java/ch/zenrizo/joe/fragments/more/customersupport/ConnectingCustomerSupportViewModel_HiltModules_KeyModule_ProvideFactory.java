/*
 * Supplies the ConnectingCustomerSupportViewModel key string as a Dagger factory. Both get() and
 * provide() delegate to KeyModule.provide(), and the result passes through a null check that
 * throws if the module returns null. create() hands out one shared instance.
 */
package ch.zenrizo.joe.fragments.more.customersupport;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ConnectingCustomerSupportViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ConnectingCustomerSupportViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ConnectingCustomerSupportViewModel_HiltModules.KeyModule.provide());
  }

  // The holder class delays creating that single stateless instance until create() first uses it,
  // relying on Java's lazy class initialisation.
  private static final class InstanceHolder {
    private static final ConnectingCustomerSupportViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ConnectingCustomerSupportViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
