/*
 * Supplies the cache directory File to the Dagger graph by passing RepositoryModule.getCacheDir
 * the Context that the context provider yields. Each get() fetches a Context and calls the module
 * method again, because this factory keeps no result.
 */
package com.lanmezo.mediacapture.repo.di;

import android.content.Context;
import java.io.File;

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
public final class RepositoryModule_GetCacheDirFactory implements Factory<File> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  public RepositoryModule_GetCacheDirFactory(RepositoryModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public File get() {
    return getCacheDir(module, contextProvider.get());
  }

  public static RepositoryModule_GetCacheDirFactory create(RepositoryModule module, Provider<Context> contextProvider) {
    return new RepositoryModule_GetCacheDirFactory(module, contextProvider);
  }

  public static File getCacheDir(RepositoryModule instance, Context context) {
    // Throws NullPointerException if the module method returns null, so callers of get() never
    // receive a null directory.
    return Preconditions.checkNotNullFromProvides(instance.getCacheDir(context));
  }
}
