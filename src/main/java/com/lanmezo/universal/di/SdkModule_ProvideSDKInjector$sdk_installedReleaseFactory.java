/*
 * Dagger factory that supplies an SDKInjectorI built by SdkModule from an SdkComponent. Unlike the
 * other SdkModule factories, it needs a second dependency, which it receives as a Provider. That
 * Provider is resolved only when get() runs, so the component is fetched on demand.
 */
package com.lanmezo.universal.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("com.lanmezo.universal.di.SdkScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SdkModule_ProvideSDKInjector$sdk_installedReleaseFactory implements Factory<SDKInjectorI> {
  private final SdkModule module;

  private final Provider<SdkComponent> sdkComponentProvider;

  public SdkModule_ProvideSDKInjector$sdk_installedReleaseFactory(SdkModule module,
      Provider<SdkComponent> sdkComponentProvider) {
    this.module = module;
    this.sdkComponentProvider = sdkComponentProvider;
  }

  @Override
  public SDKInjectorI get() {
    // The component is fetched from its provider on every get() before the module builds the
    // injector from it.
    return provideSDKInjector$sdk_installedRelease(module, sdkComponentProvider.get());
  }

  public static SdkModule_ProvideSDKInjector$sdk_installedReleaseFactory create(SdkModule module,
      Provider<SdkComponent> sdkComponentProvider) {
    return new SdkModule_ProvideSDKInjector$sdk_installedReleaseFactory(module, sdkComponentProvider);
  }

  public static SDKInjectorI provideSDKInjector$sdk_installedRelease(SdkModule instance,
      SdkComponent sdkComponent) {
    // Throws if the module returns null, so callers never receive a null injector.
    return Preconditions.checkNotNullFromProvides(instance.provideSDKInjector$sdk_installedRelease(sdkComponent));
  }
}
