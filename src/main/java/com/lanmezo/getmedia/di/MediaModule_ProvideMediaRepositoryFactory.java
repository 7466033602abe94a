/*
 * Adapts MediaModule.provideMediaRepository to a Factory whose only input is a ContentResolver
 * provider. get() resolves that provider and passes the result to the static
 * provideMediaRepository, which calls the module and rejects a null result. DaggerMediaComponent
 * builds it with create() and wraps it in DoubleCheck so one repository is shared per component.
 */
package com.lanmezo.getmedia.di;

import android.content.ContentResolver;

import com.lanmezo.getmedia.MediaRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("com.lanmezo.getmedia.di.MediaScope")
public final class MediaModule_ProvideMediaRepositoryFactory implements Factory<MediaRepository> {
  private final MediaModule module;

  private final Provider<ContentResolver> contentResolverProvider;

  public MediaModule_ProvideMediaRepositoryFactory(MediaModule module,
      Provider<ContentResolver> contentResolverProvider) {
    this.module = module;
    this.contentResolverProvider = contentResolverProvider;
  }

  @Override
  public MediaRepository get() {
    // Each call asks the resolver provider again; with the DoubleCheck-wrapped resolver used in
    // DaggerMediaComponent that returns the same instance every time.
    return provideMediaRepository(module, contentResolverProvider.get());
  }

  public static MediaModule_ProvideMediaRepositoryFactory create(MediaModule module,
      Provider<ContentResolver> contentResolverProvider) {
    return new MediaModule_ProvideMediaRepositoryFactory(module, contentResolverProvider);
  }

  public static MediaRepository provideMediaRepository(MediaModule instance,
      ContentResolver contentResolver) {
    // A null repository from the module throws here instead of being returned to callers.
    return Preconditions.checkNotNullFromProvides(instance.provideMediaRepository(contentResolver));
  }
}
