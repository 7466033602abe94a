/*
 * Produces a live sentences coordinator by passing the component, fetched from its provider, to
 * the module's provideCoordinatorImpl. get delegates to the static method, which callers can also
 * use without a factory instance, and that method throws if the module returns null.
 */
package com.lanmezo.livetranslation.live;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("com.lanmezo.livetranslation.live.LiveSentencesScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LiveSentencesComponent_Module_ProvideCoordinatorImplFactory implements Factory<LiveSentencesCoordinatorImpl> {
  private final LiveSentencesComponent.Module module;

  // Read only inside get, so the component is fetched each time a coordinator is asked for.
  private final Provider<LiveSentencesComponent> componentProvider;

  public LiveSentencesComponent_Module_ProvideCoordinatorImplFactory(LiveSentencesComponent.Module module, Provider<LiveSentencesComponent> componentProvider) {
    this.module = module;
    this.componentProvider = componentProvider;
  }

  @Override
  public LiveSentencesCoordinatorImpl get() {
    // This factory keeps no instance: each call builds a new coordinator.
    return provideCoordinatorImpl(module, componentProvider.get());
  }

  public static LiveSentencesComponent_Module_ProvideCoordinatorImplFactory create(LiveSentencesComponent.Module module, Provider<LiveSentencesComponent> componentProvider) {
    return new LiveSentencesComponent_Module_ProvideCoordinatorImplFactory(module, componentProvider);
  }

  public static LiveSentencesCoordinatorImpl provideCoordinatorImpl(LiveSentencesComponent.Module instance, LiveSentencesComponent component) {
    return Preconditions.checkNotNullFromProvides(instance.provideCoordinatorImpl(component));
  }
}
