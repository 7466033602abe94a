/*
 * Wraps CoreModule.provideLanmezoActivityLifecycleCallbacks as a Dagger Factory that needs only
 * the module instance. The scope metadata marks the binding as AppScope, and the component keeps a
 * single instance by wrapping this factory in DoubleCheck.
 */
package com.lanmezo.core.di;

import com.lanmezo.core.util.LanmezoActivityLifecycleCallbacks;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.lanmezo.core.di.AppScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class CoreModule_ProvideLanmezoActivityLifecycleCallbacksFactory implements Factory<LanmezoActivityLifecycleCallbacks> {
  private final CoreModule module;

  public CoreModule_ProvideLanmezoActivityLifecycleCallbacksFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public LanmezoActivityLifecycleCallbacks get() {
    // Each call invokes the module method again; single-instance behaviour comes only from the
    // DoubleCheck wrapper the component applies.
    return provideLanmezoActivityLifecycleCallbacks(module);
  }

  public static CoreModule_ProvideLanmezoActivityLifecycleCallbacksFactory create(
      CoreModule module) {
    return new CoreModule_ProvideLanmezoActivityLifecycleCallbacksFactory(module);
  }

  public static LanmezoActivityLifecycleCallbacks provideLanmezoActivityLifecycleCallbacks(
      CoreModule instance) {
    // A null result from the module is rejected with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideLanmezoActivityLifecycleCallbacks());
  }
}
