/*
 * Supplies ApplicationDataLoader, which needs no dependencies. get() calls
 * AppModule.INSTANCE.provideApplicationDataLoader directly. create() returns one shared factory
 * rather than building a new one.
 */
package ch.zenrizo.joe.di;

import ch.zenrizo.joe.ApplicationDataLoader;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideApplicationDataLoaderFactory implements Factory<ApplicationDataLoader> {
  @Override
  public ApplicationDataLoader get() {
    return provideApplicationDataLoader();
  }

  public static AppModule_ProvideApplicationDataLoaderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ApplicationDataLoader provideApplicationDataLoader() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideApplicationDataLoader());
  }

  /**
   * The holder class is initialized on first access to INSTANCE, so the factory is built lazily
   * and once, under the JVM's class-initialization locking.
   */
  private static final class InstanceHolder {
    private static final AppModule_ProvideApplicationDataLoaderFactory INSTANCE = new AppModule_ProvideApplicationDataLoaderFactory();
  }
}
