/*
 * Dagger factory that supplies the Context qualified as ApplicationContext by asking SdkModule for
 * it. get() and the static provide method both route to the module. The SdkScope marker is only
 * metadata, because this class caches nothing and each get() calls the module again.
 */
package com.lanmezo.universal.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata(
    "com.lanmezo.universal.di.SdkScope"
)
@QualifierMetadata(
    "com.lanmezo.universal.di.ApplicationContext"
)
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SdkModule_ProvideApplicationContext$sdk_installedReleaseFactory implements Factory<Context> {
  private final SdkModule module;

  public SdkModule_ProvideApplicationContext$sdk_installedReleaseFactory(SdkModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideApplicationContext$sdk_installedRelease(module);
  }

  public static SdkModule_ProvideApplicationContext$sdk_installedReleaseFactory create(
      SdkModule module) {
    return new SdkModule_ProvideApplicationContext$sdk_installedReleaseFactory(module);
  }

  public static Context provideApplicationContext$sdk_installedRelease(SdkModule instance) {
    // checkNotNullFromProvides throws if the module returns null, so no injection site receives a
    // null Context.
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationContext$sdk_installedRelease());
  }
}
