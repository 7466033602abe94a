/*
 * Builds the live sentences interactor from the parent translation state and the enabled settings.
 * get reads both from their providers and hands them to the module's provideInteractorImpl, which
 * calls LiveSentencesInteractor.create. The static method throws if that returns null.
 */
package com.lanmezo.livetranslation.live;

import com.lanmezo.libraries.archi.nucleus.NucleusInteractor;
import com.lanmezo.libraries.archi.nucleus.NucleusInteractorImpl;
import com.lanmezo.livetranslation.domain.LiveTranslationInteractor;
import com.lanmezo.livetranslation.domain.LiveTranslationSettings;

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
public final class LiveSentencesComponent_Module_ProvideInteractorImplFactory implements Factory<NucleusInteractorImpl<LiveSentencesInteractor.State>> {
  private final LiveSentencesComponent.Module module;

  // Parent state stream; the new interactor maps each of its states into a ParentChanged action.
  private final Provider<NucleusInteractor<LiveTranslationInteractor.State>> parentProvider;

  // The enabled settings given to the component builder; their language seeds the initial state
  // and replaces a null parent language.
  private final Provider<LiveTranslationSettings.Enabled> settingsProvider;

  public LiveSentencesComponent_Module_ProvideInteractorImplFactory(LiveSentencesComponent.Module module, Provider<NucleusInteractor<LiveTranslationInteractor.State>> parentProvider, Provider<LiveTranslationSettings.Enabled> settingsProvider) {
    this.module = module;
    this.parentProvider = parentProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public NucleusInteractorImpl<LiveSentencesInteractor.State> get() {
    // Both providers are read on every call and a new interactor is built each time; nothing is
    // cached in this class.
    return provideInteractorImpl(module, parentProvider.get(), settingsProvider.get());
  }

  public static LiveSentencesComponent_Module_ProvideInteractorImplFactory create(LiveSentencesComponent.Module module, Provider<NucleusInteractor<LiveTranslationInteractor.State>> parentProvider, Provider<LiveTranslationSettings.Enabled> settingsProvider) {
    return new LiveSentencesComponent_Module_ProvideInteractorImplFactory(module, parentProvider, settingsProvider);
  }

  public static NucleusInteractorImpl<LiveSentencesInteractor.State> provideInteractorImpl(LiveSentencesComponent.Module instance, NucleusInteractor<LiveTranslationInteractor.State> parent, LiveTranslationSettings.Enabled settings) {
    // Usable without a factory instance when parent and settings are already at hand.
    return Preconditions.checkNotNullFromProvides(instance.provideInteractorImpl(parent, settings));
  }
}
