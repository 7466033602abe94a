/*
 * Adapts MediaModule.getContentResolver to a Factory, pulling the Context it needs from a provider
 * at the moment get() is called. create() builds the factory, and the static getContentResolver
 * lets callers invoke the module method directly with the same null check.
 */
package com.lanmezo.getmedia.di;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("com.lanmezo.getmedia.di.MediaScope")
public final class MediaModule_GetContentResolverFactory implements Factory<ContentResolver> {
  private final MediaModule module;

  private final Provider<Context> contextProvider;

  public MediaModule_GetContentResolverFactory(MediaModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContentResolver get() {
    // The Context is fetched fresh on each call and nothing is cached here; DaggerMediaComponent
    // adds caching by wrapping this factory in DoubleCheck.
    return getContentResolver(module, contextProvider.get());
  }

  public static MediaModule_GetContentResolverFactory create(MediaModule module,
      Provider<Context> contextProvider) {
    return new MediaModule_GetContentResolverFactory(module, contextProvider);
  }

  public static ContentResolver getContentResolver(MediaModule instance, Context context) {
    // If the module returns null, checkNotNullFromProvides throws rather than letting a null
    // resolver reach the repository.
    return Preconditions.checkNotNullFromProvides(instance.getContentResolver(context));
  }
}
