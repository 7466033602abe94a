/*
 * Builds the Dagger object graph for media capture and injects MediaCaptureFragment. The Builder
 * collects a RepositoryModule plus two parent components, and build creates the component
 * implementation. Its initialize method wires the providers: the context and media repository come
 * from the parent components, and the module's factories derive a content resolver, an executor,
 * cache and storage directories, a video converter and finally the capture repository. inject
 * hands the fragment a new view-model factory that wraps a new use case, while the use case shares
 * the component's cached repository.
 */
package com.lanmezo.mediacapture.di;

import android.content.ContentResolver;
import android.content.Context;

import com.lanmezo.core.di.LanmeZoComponent;
import com.lanmezo.getmedia.MediaRepository;
import com.lanmezo.getmedia.di.MediaComponent;
import com.lanmezo.mediacapture.domain.MediaCaptureUseCase;
import com.lanmezo.mediacapture.presenter.MediaCaptureFragment;
import com.lanmezo.mediacapture.presenter.MediaCaptureFragment_MembersInjector;
import com.lanmezo.mediacapture.presenter.MediaCaptureViewModel;
import com.lanmezo.mediacapture.repo.MediaCaptureRepository;
import com.lanmezo.mediacapture.repo.converter.VideoConverter;
import com.lanmezo.mediacapture.repo.di.RepositoryModule;
import com.lanmezo.mediacapture.repo.di.RepositoryModule_GetCacheDirFactory;
import com.lanmezo.mediacapture.repo.di.RepositoryModule_GetContentResolverFactory;
import com.lanmezo.mediacapture.repo.di.RepositoryModule_GetMediaCaptureRepositoryFactory;
import com.lanmezo.mediacapture.repo.di.RepositoryModule_GetStorageDirFactory;
import com.lanmezo.mediacapture.repo.di.RepositoryModule_GetVideoConverterFactory;
import com.lanmezo.mediacapture.repo.di.RepositoryModule_ProvidesExecutorFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.io.File;
import java.util.concurrent.Executor;

import javax.inject.Provider;

@DaggerGenerated
public final class DaggerMediaCaptureComponent {
  private DaggerMediaCaptureComponent() {
  }

  /**
   * Each call returns a fresh builder, so no state is shared between builders.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Stays null until set; build then substitutes a new instance.
     */
    private RepositoryModule repositoryModule;

    private LanmeZoComponent lanmeZoComponent;

    private MediaComponent mediaComponent;

    private Builder() {
    }

    /**
     * checkNotNull throws NullPointerException at once on a null argument, so a bad value fails
     * here rather than inside build.
     */
    public Builder repositoryModule(RepositoryModule repositoryModule) {
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    public Builder lanmeZoComponent(LanmeZoComponent lanmeZoComponent) {
      this.lanmeZoComponent = Preconditions.checkNotNull(lanmeZoComponent);
      return this;
    }

    public Builder mediaComponent(MediaComponent mediaComponent) {
      this.mediaComponent = Preconditions.checkNotNull(mediaComponent);
      return this;
    }

    /**
     * RepositoryModule is optional and defaults to a new instance. A missing lanmeZoComponent or
     * mediaComponent makes build throw IllegalStateException.
     */
    public MediaCaptureComponent build() {
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      Preconditions.checkBuilderRequirement(lanmeZoComponent, LanmeZoComponent.class);
      Preconditions.checkBuilderRequirement(mediaComponent, MediaComponent.class);
      // The impl keeps no fields for these arguments; it holds them only through the providers
      // that initialize builds from them.
      return new MediaCaptureComponentImpl(repositoryModule, lanmeZoComponent, mediaComponent);
    }
  }

  private static final class MediaCaptureComponentImpl implements MediaCaptureComponent {
    private final MediaCaptureComponentImpl mediaCaptureComponentImpl = this;

    /**
     * Each provider field is assigned once in initialize and read only after that.
     */
    private Provider<MediaRepository> mediaRepositoryProvider;

    private Provider<ContentResolver> getContentResolverProvider;

    private Provider<Context> contextProvider;

    private Provider<Executor> providesExecutorProvider;

    private Provider<File> getCacheDirProvider;

    private Provider<File> getStorageDirProvider;

    private Provider<VideoConverter> getVideoConverterProvider;

    private Provider<MediaCaptureRepository> getMediaCaptureRepositoryProvider;

    private MediaCaptureComponentImpl(RepositoryModule repositoryModuleParam,
        LanmeZoComponent lanmeZoComponentParam, MediaComponent mediaComponentParam) {
      initialize(repositoryModuleParam, lanmeZoComponentParam, mediaComponentParam);
    }

    /**
     * Order matters: each provider is assigned before it is passed to a factory. The repository
     * factory comes last because it takes seven of the other providers; moving it earlier would
     * pass null fields.
     */
    private void initialize(final RepositoryModule repositoryModuleParam,
        final LanmeZoComponent lanmeZoComponentParam,
        final MediaComponent mediaComponentParam) {
      // These two parent-backed providers come first because every module factory below needs
      // contextProvider, and the repository factory also needs mediaRepositoryProvider.
      this.mediaRepositoryProvider = new MediaRepositoryProvider(mediaComponentParam);
      this.contextProvider = new ContextProvider(lanmeZoComponentParam);
      // DoubleCheck.provider calls the wrapped factory on the first get and returns that same
      // object afterwards. Each of these values is therefore made once per component instance,
      // even across threads.
      this.getContentResolverProvider = DoubleCheck.provider(RepositoryModule_GetContentResolverFactory.create(repositoryModuleParam, contextProvider));
      this.providesExecutorProvider = DoubleCheck.provider(RepositoryModule_ProvidesExecutorFactory.create(repositoryModuleParam, contextProvider));
      this.getCacheDirProvider = DoubleCheck.provider(RepositoryModule_GetCacheDirFactory.create(repositoryModuleParam, contextProvider));
      this.getStorageDirProvider = DoubleCheck.provider(RepositoryModule_GetStorageDirFactory.create(repositoryModuleParam, contextProvider));
      this.getVideoConverterProvider = DoubleCheck.provider(RepositoryModule_GetVideoConverterFactory.create(repositoryModuleParam, contextProvider));
      // Cached like the others, so every use case built by this component shares one repository.
      this.getMediaCaptureRepositoryProvider = DoubleCheck.provider(RepositoryModule_GetMediaCaptureRepositoryFactory.create(repositoryModuleParam, mediaRepositoryProvider, getContentResolverProvider, contextProvider, providesExecutorProvider, getCacheDirProvider, getStorageDirProvider, getVideoConverterProvider));
    }

    @Override
    public void inject(final MediaCaptureFragment fragment) {
      injectMediaCaptureFragment(fragment);
    }

    /**
     * Sets the fragment's view-model factory and returns the same fragment instance.
     */
    private MediaCaptureFragment injectMediaCaptureFragment(MediaCaptureFragment instance) {
      MediaCaptureFragment_MembersInjector.injectViewModelFactory(instance, mediaCaptureViewModelFactory());
      return instance;
    }

    /**
     * A new use case on every call; only the repository argument is shared.
     */
    private MediaCaptureUseCase mediaCaptureUseCase() {
      return new MediaCaptureUseCase(getMediaCaptureRepositoryProvider.get());
    }

    private MediaCaptureViewModel.Factory mediaCaptureViewModelFactory() {
      return new MediaCaptureViewModel.Factory(mediaCaptureUseCase());
    }

    /**
     * Not cached: every get() asks mediaComponent again, and a null result throws
     * NullPointerException.
     */
    private static final class MediaRepositoryProvider implements Provider<MediaRepository> {
      private final MediaComponent mediaComponent;

      MediaRepositoryProvider(MediaComponent mediaComponent) {
        this.mediaComponent = mediaComponent;
      }

      @Override
      public MediaRepository get() {
        return Preconditions.checkNotNullFromComponent(mediaComponent.mediaRepository());
      }
    }

    /**
     * Not cached itself; each get() asks lanmeZoComponent again. A null context throws
     * NullPointerException.
     */
    private static final class ContextProvider implements Provider<Context> {
      private final LanmeZoComponent lanmeZoComponent;

      ContextProvider(LanmeZoComponent lanmeZoComponent) {
        this.lanmeZoComponent = lanmeZoComponent;
      }

      @Override
      public Context get() {
        return Preconditions.checkNotNullFromComponent(lanmeZoComponent.context());
      }
    }
  }
}
