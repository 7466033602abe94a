/*
 * Assembles the media dependency graph. Builder collects an optional MediaModule and a required
 * LanmeZoComponent, and build() passes both to MediaComponentImpl. That implementation chains
 * three providers: a Context taken from the upstream component, a ContentResolver made by the
 * module from that Context, and a MediaRepository made by the module from that resolver. The last
 * two are wrapped in DoubleCheck, so each is created on first use and then reused for the life of
 * one component.
 */
package com.lanmezo.getmedia.di;

import android.content.ContentResolver;
import android.content.Context;

import com.lanmezo.core.di.LanmeZoComponent;
import com.lanmezo.getmedia.MediaRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class DaggerMediaComponent {
  /**
   * Private, so instances of the graph come only through builder().
   */
  private DaggerMediaComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private MediaModule mediaModule;

    private LanmeZoComponent lanmeZoComponent;

    private Builder() {
    }

    /**
     * mediaModule is optional and defaults to a new MediaModule, but lanmeZoComponent is
     * required, so build() throws if it was never set.
     */
    public MediaComponent build() {
      if (mediaModule == null) {
        this.mediaModule = new MediaModule();
      }
      Preconditions.checkBuilderRequirement(lanmeZoComponent, LanmeZoComponent.class);
      return new MediaComponentImpl(mediaModule, lanmeZoComponent);
    }

    public Builder mediaModule(MediaModule mediaModule) {
      // A null argument fails here with a NullPointerException instead of waiting for build().
      this.mediaModule = Preconditions.checkNotNull(mediaModule);
      return this;
    }

    public Builder lanmeZoComponent(LanmeZoComponent lanmeZoComponent) {
      this.lanmeZoComponent = Preconditions.checkNotNull(lanmeZoComponent);
      return this;
    }
  }

  private static final class MediaComponentImpl implements MediaComponent {
    private final MediaComponentImpl mediaComponentImpl = this;

    private Provider<Context> contextProvider;

    private Provider<ContentResolver> getContentResolverProvider;

    private Provider<MediaRepository> provideMediaRepositoryProvider;

    private MediaComponentImpl(MediaModule mediaModuleParam,
        LanmeZoComponent lanmeZoComponentParam) {

      initialize(mediaModuleParam, lanmeZoComponentParam);

    }

    private void initialize(final MediaModule mediaModuleParam,
        final LanmeZoComponent lanmeZoComponentParam) {
      // Order matters: each provider takes the one assigned before it, so moving a line up would
      // hand a still-null field to the next factory.
      this.contextProvider = new ContextProvider(lanmeZoComponentParam);
      this.getContentResolverProvider = DoubleCheck.provider(MediaModule_GetContentResolverFactory.create(mediaModuleParam, contextProvider));
      this.provideMediaRepositoryProvider = DoubleCheck.provider(MediaModule_ProvideMediaRepositoryFactory.create(mediaModuleParam, getContentResolverProvider));
    }

    @Override
    public MediaRepository mediaRepository() {
      // The first call creates the ContentResolver and then the repository; later calls return the
      // cached repository.
      return provideMediaRepositoryProvider.get();
    }

    private static final class ContextProvider implements Provider<Context> {
      private final LanmeZoComponent lanmeZoComponent;

      ContextProvider(LanmeZoComponent lanmeZoComponent) {
        this.lanmeZoComponent = lanmeZoComponent;
      }

      @Override
      public Context get() {
        // Asks the upstream component on each get(), but the cached resolver provider is its only
        // caller here, so this runs at most once per component; a null context throws.
        return Preconditions.checkNotNullFromComponent(lanmeZoComponent.context());
      }
    }
  }
}
