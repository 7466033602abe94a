/*
 * Dagger factory that supplies the Scheduler qualified as IOScheduler by delegating to SdkModule.
 * The qualifier keeps this Scheduler apart from the MainScheduler one, which has the same type.
 * The factory stores only the module, and each get() calls the module's provide method again.
 */
package com.lanmezo.universal.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.reactivex.rxjava3.core.Scheduler;

@ScopeMetadata(
    "com.lanmezo.universal.di.SdkScope"
)
@QualifierMetadata(
    "com.lanmezo.universal.di.IOScheduler"
)
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SdkModule_ProvideRxJava2ExecutionScheduler$sdk_installedReleaseFactory implements Factory<Scheduler> {
  private final SdkModule module;

  public SdkModule_ProvideRxJava2ExecutionScheduler$sdk_installedReleaseFactory(SdkModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return provideRxJava2ExecutionScheduler$sdk_installedRelease(module);
  }

  public static SdkModule_ProvideRxJava2ExecutionScheduler$sdk_installedReleaseFactory create(
      SdkModule module) {
    return new SdkModule_ProvideRxJava2ExecutionScheduler$sdk_installedReleaseFactory(module);
  }

  public static Scheduler provideRxJava2ExecutionScheduler$sdk_installedRelease(
      SdkModule instance) {
    // checkNotNullFromProvides throws when the module returns null, so a missing scheduler fails
    // at provision time.
    return Preconditions.checkNotNullFromProvides(instance.provideRxJava2ExecutionScheduler$sdk_installedRelease());
  }
}
