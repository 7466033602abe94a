/*
 * Creates the NucleusInteractorImpl that holds LiveTranslationInteractor.State by passing the
 * settings and the repository to the module's provideInteractorImpl. The API factory and the
 * interface factory both take their interactor from a provider of this type, so this binding is
 * where the shared live-translation state is made. Each get() asks for the settings before the
 * repository and calls the module once; a null result throws.
 */
package com.lanmezo.livetranslation;

import com.lanmezo.libraries.archi.nucleus.NucleusInteractorImpl;
import com.lanmezo.livetranslation.domain.LiveTranslationInteractor;
import com.lanmezo.livetranslation.domain.LiveTranslationRepository;
import com.lanmezo.livetranslation.domain.LiveTranslationSettings;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("com.lanmezo.livetranslation.LiveTranslationScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LiveTranslationComponent_Module_ProvideInteractorImplFactory implements Factory<NucleusInteractorImpl<LiveTranslationInteractor.State>> {
  private final LiveTranslationComponent.Module module;

  // Settings arrive as the sealed value: Disabled, or Enabled with a role and a language.
  private final Provider<LiveTranslationSettings> settingsProvider;

  // LiveTranslationInteractor.reducer takes a repository to build the FetchLanguages command it
  // returns on Start, which is where the language list is read.
  private final Provider<LiveTranslationRepository> repositoryProvider;

  public LiveTranslationComponent_Module_ProvideInteractorImplFactory(LiveTranslationComponent.Module module, Provider<LiveTranslationSettings> settingsProvider, Provider<LiveTranslationRepository> repositoryProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public NucleusInteractorImpl<LiveTranslationInteractor.State> get() {
    return provideInteractorImpl(module, settingsProvider.get(), repositoryProvider.get());
  }

  public static LiveTranslationComponent_Module_ProvideInteractorImplFactory create(LiveTranslationComponent.Module module, Provider<LiveTranslationSettings> settingsProvider, Provider<LiveTranslationRepository> repositoryProvider) {
    return new LiveTranslationComponent_Module_ProvideInteractorImplFactory(module, settingsProvider, repositoryProvider);
  }

  public static NucleusInteractorImpl<LiveTranslationInteractor.State> provideInteractorImpl(LiveTranslationComponent.Module instance, LiveTranslationSettings settings, LiveTranslationRepository repository) {
    return Preconditions.checkNotNullFromProvides(instance.provideInteractorImpl(settings, repository));
  }
}
