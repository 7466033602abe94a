/*
 * Supplies the storage directory File to the Dagger graph through RepositoryModule.getStorageDir.
 * It passes that method the Context its provider yields. Each get() fetches a Context and calls
 * the module method anew, caching nothing.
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
public final class RepositoryModule_GetStorageDirFactory implements Factory<File> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  public RepositoryModule_GetStorageDirFactory(RepositoryModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public File get() {
    return getStorageDir(module, contextProvider.get());
  }

  public static RepositoryModule_GetStorageDirFactory create(RepositoryModule module, Provider<Context> contextProvider) {
    return new RepositoryModule_GetStorageDirFactory(module, contextProvider);
  }

  public static File getStorageDir(RepositoryModule instance, Context context) {
    // A null directory from the module is turned into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.getStorageDir(context));
  }
}
