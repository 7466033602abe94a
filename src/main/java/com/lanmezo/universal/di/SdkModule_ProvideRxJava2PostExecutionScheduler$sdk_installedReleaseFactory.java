/*
 * Dagger factory that supplies the Scheduler qualified as MainScheduler by delegating to
 * SdkModule. The qualifier keeps this Scheduler apart from the IOScheduler one, which has the same
 * type. The factory keeps no cached value: each get() calls the module's provide method again.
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
    "com.lanmezo.universal.di.MainScheduler"
)
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SdkModule_ProvideRxJava2PostExecutionScheduler$sdk_installedReleaseFactory implements Factory<Scheduler> {
  private final SdkModule module;

  public SdkModule_ProvideRxJava2PostExecutionScheduler$sdk_installedReleaseFactory(
      SdkModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return provideRxJava2PostExecutionScheduler$sdk_installedRelease(module);
  }

  public static SdkModule_ProvideRxJava2PostExecutionScheduler$sdk_installedReleaseFactory create(
      SdkModule module) {
    return new SdkModule_ProvideRxJava2PostExecutionScheduler$sdk_installedReleaseFactory(module);
  }

  public static Scheduler provideRxJava2PostExecutionScheduler$sdk_installedRelease(
      SdkModule instance) {
    // A null from the module makes checkNotNullFromProvides throw, so no injection site receives a
    // null scheduler.
    return Preconditions.checkNotNullFromProvides(instance.provideRxJava2PostExecutionScheduler$sdk_installedRelease());
  }
}
