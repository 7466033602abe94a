/*
 * Creates the StartStopTranslation helper by fetching the parent translation interactor in its
 * implementation type. It passes that to the module's provideStartStopTranslation, which wraps it
 * in a new StartStopTranslation. get delegates to the static method, which throws if the module
 * returns null.
 */
package com.lanmezo.livetranslation.settings;

import com.lanmezo.libraries.archi.nucleus.NucleusInteractorImpl;
import com.lanmezo.livetranslation.domain.LiveTranslationInteractor;
import com.lanmezo.livetranslation.domain.StartStopTranslation;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("com.lanmezo.livetranslation.settings.SettingsPanelScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingsPanelComponent_Module_ProvideStartStopTranslationFactory implements Factory<StartStopTranslation> {
  private final SettingsPanelComponent.Module module;

  // Provider of the parent's implementation type, not the read-only NucleusInteractor; the binding
  // for it is not made in this panel's module.
  private final Provider<NucleusInteractorImpl<LiveTranslationInteractor.State>> interactorProvider;

  public SettingsPanelComponent_Module_ProvideStartStopTranslationFactory(SettingsPanelComponent.Module module, Provider<NucleusInteractorImpl<LiveTranslationInteractor.State>> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public StartStopTranslation get() {
    // Reads the provider and builds a new helper on every call.
    return provideStartStopTranslation(module, interactorProvider.get());
  }

  public static SettingsPanelComponent_Module_ProvideStartStopTranslationFactory create(SettingsPanelComponent.Module module, Provider<NucleusInteractorImpl<LiveTranslationInteractor.State>> interactorProvider) {
    return new SettingsPanelComponent_Module_ProvideStartStopTranslationFactory(module, interactorProvider);
  }

  public static StartStopTranslation provideStartStopTranslation(SettingsPanelComponent.Module instance, NucleusInteractorImpl<LiveTranslationInteractor.State> interactor) {
    // Usable directly when the parent implementation is already at hand.
    return Preconditions.checkNotNullFromProvides(instance.provideStartStopTranslation(interactor));
  }
}
