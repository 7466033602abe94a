/*
 * Produces a root File by passing the Context from the injected provider to
 * PreConsentModule.INSTANCE.provideRootDir. The qualifier metadata lists Named and
 * ApplicationContext.
 */
package ch.zenrizo.joe.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.io.File;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata({
    "javax.inject.Named",
    "dagger.hilt.android.qualifiers.ApplicationContext"
})
@DaggerGenerated
public final class PreConsentModule_ProvideRootDirFactory implements Factory<File> {
  private final Provider<Context> contextProvider;

  public PreConsentModule_ProvideRootDirFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public File get() {
    // The Context is fetched from its provider on each call, and the module runs again each time.
    // No File is cached here.
    return provideRootDir(contextProvider.get());
  }

  public static PreConsentModule_ProvideRootDirFactory create(Provider<Context> contextProvider) {
    return new PreConsentModule_ProvideRootDirFactory(contextProvider);
  }

  public static File provideRootDir(Context context) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException instead
    // of returning it.
    return Preconditions.checkNotNullFromProvides(PreConsentModule.INSTANCE.provideRootDir(context));
  }
}
