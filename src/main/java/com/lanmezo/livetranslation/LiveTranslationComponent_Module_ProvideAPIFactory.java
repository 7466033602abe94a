/*
 * Supplies the feature's LiveTranslationAPI. The factory takes the NucleusInteractorImpl, the
 * LiveTranslationSettings and the component itself from their providers and passes them to
 * LiveTranslationComponent.Module.provideAPI. The component calls the instance method get(); the
 * static provideAPI is for callers that already hold the values. Nothing is cached here, so each
 * get() builds through the module again.
 */
package com.lanmezo.livetranslation;

import com.lanmezo.libraries.archi.nucleus.NucleusInteractorImpl;
import com.lanmezo.livetranslation.domain.LiveTranslationInteractor;
import com.lanmezo.livetranslation.domain.LiveTranslationSettings;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The scope is only recorded as metadata. Any reuse of one API per LiveTranslationScope has to
 * come from whatever wraps this factory.
 */
@ScopeMetadata("com.lanmezo.livetranslation.LiveTranslationScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LiveTranslationComponent_Module_ProvideAPIFactory implements Factory<LiveTranslationAPI> {
  private final LiveTranslationComponent.Module module;

  private final Provider<NucleusInteractorImpl<LiveTranslationInteractor.State>> interactorProvider;

  private final Provider<LiveTranslationSettings> settingsProvider;

  // Dagger binds a component to itself, so this provider can hand the module the very component
  // that owns this factory.
  private final Provider<LiveTranslationComponent> componentProvider;

  public LiveTranslationComponent_Module_ProvideAPIFactory(LiveTranslationComponent.Module module, Provider<NucleusInteractorImpl<LiveTranslationInteractor.State>> interactorProvider, Provider<LiveTranslationSettings> settingsProvider, Provider<LiveTranslationComponent> componentProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.settingsProvider = settingsProvider;
    this.componentProvider = componentProvider;
  }

  @Override
  public LiveTranslationAPI get() {
    // Java evaluates arguments left to right, so the interactor is obtained first, then the
    // settings, then the component.
    return provideAPI(module, interactorProvider.get(), settingsProvider.get(), componentProvider.get());
  }

  public static LiveTranslationComponent_Module_ProvideAPIFactory create(LiveTranslationComponent.Module module, Provider<NucleusInteractorImpl<LiveTranslationInteractor.State>> interactorProvider, Provider<LiveTranslationSettings> settingsProvider, Provider<LiveTranslationComponent> componentProvider) {
    return new LiveTranslationComponent_Module_ProvideAPIFactory(module, interactorProvider, settingsProvider, componentProvider);
  }

  public static LiveTranslationAPI provideAPI(LiveTranslationComponent.Module instance, NucleusInteractorImpl<LiveTranslationInteractor.State> interactor, LiveTranslationSettings settings, LiveTranslationComponent component) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so a
    // null API fails here instead of at its first use.
    return Preconditions.checkNotNullFromProvides(instance.provideAPI(interactor, settings, component));
  }
}
