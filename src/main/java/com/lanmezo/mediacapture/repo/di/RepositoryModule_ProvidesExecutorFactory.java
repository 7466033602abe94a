/*
 * Supplies the Executor to the Dagger graph by calling RepositoryModule.providesExecutor with the
 * Context its provider yields. Each get() makes that call again. Whether the same Executor comes
 * back depends only on the module method, since this factory stores no result.
 */
package com.lanmezo.mediacapture.repo.di;

import android.content.Context;
import java.util.concurrent.Executor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata()
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvidesExecutorFactory implements Factory<Executor> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  public RepositoryModule_ProvidesExecutorFactory(RepositoryModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Executor get() {
    return providesExecutor(module, contextProvider.get());
  }

  public static RepositoryModule_ProvidesExecutorFactory create(RepositoryModule module, Provider<Context> contextProvider) {
    return new RepositoryModule_ProvidesExecutorFactory(module, contextProvider);
  }

  public static Executor providesExecutor(RepositoryModule instance, Context context) {
    // A null Executor from the module ends in NullPointerException instead of reaching the
    // repository factory.
    return Preconditions.checkNotNullFromProvides(instance.providesExecutor(context));
  }
}
