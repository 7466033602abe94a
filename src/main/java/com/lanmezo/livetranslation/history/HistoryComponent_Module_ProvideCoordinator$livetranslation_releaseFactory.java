/*
 * Exposes the history coordinator implementation under its HistoryCoordinator interface by passing
 * it through the module's renamed provideCoordinator method. The interactor-implementation factory
 * takes its coordinator from a provider of this interface, so the callback behind Close reaches
 * the implementation through here. Each get() asks the implementation provider again; a null
 * result throws a NullPointerException.
 */
package com.lanmezo.livetranslation.history;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("com.lanmezo.livetranslation.history.HistoryScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HistoryComponent_Module_ProvideCoordinator$livetranslation_releaseFactory implements Factory<HistoryCoordinator> {
  private final HistoryComponent.Module module;

  private final Provider<HistoryCoordinatorImpl> coordinatorProvider;

  public HistoryComponent_Module_ProvideCoordinator$livetranslation_releaseFactory(HistoryComponent.Module module, Provider<HistoryCoordinatorImpl> coordinatorProvider) {
    this.module = module;
    this.coordinatorProvider = coordinatorProvider;
  }

  @Override
  public HistoryCoordinator get() {
    // The $livetranslation_release suffix is the JVM name set with @JvmName on the internal Kotlin
    // function, so calls must use it as it stands.
    return provideCoordinator$livetranslation_release(module, coordinatorProvider.get());
  }

  public static HistoryComponent_Module_ProvideCoordinator$livetranslation_releaseFactory create(HistoryComponent.Module module, Provider<HistoryCoordinatorImpl> coordinatorProvider) {
    return new HistoryComponent_Module_ProvideCoordinator$livetranslation_releaseFactory(module, coordinatorProvider);
  }

  public static HistoryCoordinator provideCoordinator$livetranslation_release(HistoryComponent.Module instance, HistoryCoordinatorImpl coordinator) {
    return Preconditions.checkNotNullFromProvides(instance.provideCoordinator$livetranslation_release(coordinator));
  }
}
