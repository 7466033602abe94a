/*
 * Hands out a CoroutineScope from AppModule.INSTANCE.provideScope() through one shared factory
 * instance. The factory keeps no cached scope, so each get() calls the module again.
 */
package ch.zenrizo.joe.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineScope;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return provideScope();
  }

  public static AppModule_ProvideScopeFactory create() {
    // The JVM initializes InstanceHolder only on its first use, so the single instance is created
    // lazily, on the first call here.
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope provideScope() {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideScope());
  }

  private static final class InstanceHolder {
    private static final AppModule_ProvideScopeFactory INSTANCE = new AppModule_ProvideScopeFactory();
  }
}
