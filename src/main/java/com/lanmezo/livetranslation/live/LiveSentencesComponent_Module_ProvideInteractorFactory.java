/*
 * Exposes the live sentences interactor under its read-only NucleusInteractor type. get fetches
 * the implementation from its provider and passes it through the module's provideInteractor, which
 * returns it unchanged, so both types refer to the object that provider yields. The static method
 * throws if the result is null.
 */
package com.lanmezo.livetranslation.live;

import com.lanmezo.libraries.archi.nucleus.NucleusInteractor;
import com.lanmezo.libraries.archi.nucleus.NucleusInteractorImpl;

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
public final class LiveSentencesComponent_Module_ProvideInteractorFactory implements Factory<NucleusInteractor<LiveSentencesInteractor.State>> {
  private final LiveSentencesComponent.Module module;

  // Source of the implementation; when it hands out one scoped instance, every read-only view
  // obtained here is that same instance.
  private final Provider<NucleusInteractorImpl<LiveSentencesInteractor.State>> interactorProvider;

  public LiveSentencesComponent_Module_ProvideInteractorFactory(LiveSentencesComponent.Module module, Provider<NucleusInteractorImpl<LiveSentencesInteractor.State>> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public NucleusInteractor<LiveSentencesInteractor.State> get() {
    return provideInteractor(module, interactorProvider.get());
  }

  public static LiveSentencesComponent_Module_ProvideInteractorFactory create(LiveSentencesComponent.Module module, Provider<NucleusInteractorImpl<LiveSentencesInteractor.State>> interactorProvider) {
    // Only stores the two arguments; nothing is fetched until get.
    return new LiveSentencesComponent_Module_ProvideInteractorFactory(module, interactorProvider);
  }

  public static NucleusInteractor<LiveSentencesInteractor.State> provideInteractor(LiveSentencesComponent.Module instance, NucleusInteractorImpl<LiveSentencesInteractor.State> interactor) {
    // Also callable directly with an implementation already in hand.
    return Preconditions.checkNotNullFromProvides(instance.provideInteractor(interactor));
  }
}
