/*
 * Supplies the CallCoordinatorImpl for the call scope. get() obtains the CallComponent from its
 * provider and passes it through the static helper to the module's
 * provideCallCoordinator$sdk_installedRelease method. The coordinator is therefore built around a
 * component instance taken from the graph. A null return from the module is rejected with a
 * NullPointerException.
 */
package com.lanmezo.universal;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("com.lanmezo.universal.CallScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CallComponent_Module_ProvideCallCoordinator$sdk_installedReleaseFactory implements Factory<CallCoordinatorImpl> {
  private final CallComponent.Module module;

  // Resolved only inside get(), so the component does not need to exist yet when this factory is
  // created.
  private final Provider<CallComponent> callComponentProvider;

  public CallComponent_Module_ProvideCallCoordinator$sdk_installedReleaseFactory(CallComponent.Module module,
      Provider<CallComponent> callComponentProvider) {
    this.module = module;
    this.callComponentProvider = callComponentProvider;
  }

  @Override
  public CallCoordinatorImpl get() {
    return provideCallCoordinator$sdk_installedRelease(module, callComponentProvider.get());
  }

  public static CallComponent_Module_ProvideCallCoordinator$sdk_installedReleaseFactory create(CallComponent.Module module,
      Provider<CallComponent> callComponentProvider) {
    return new CallComponent_Module_ProvideCallCoordinator$sdk_installedReleaseFactory(module, callComponentProvider);
  }

  public static CallCoordinatorImpl provideCallCoordinator$sdk_installedRelease(CallComponent.Module instance, CallComponent callComponent) {
    return Preconditions.checkNotNullFromProvides(instance.provideCallCoordinator$sdk_installedRelease(callComponent));
  }
}
