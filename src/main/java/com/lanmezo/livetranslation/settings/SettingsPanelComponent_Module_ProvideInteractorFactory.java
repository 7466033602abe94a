/*
 * Exposes the settings panel interactor under its read-only NucleusInteractor type. get fetches
 * the implementation from its provider and passes it through the module's provideInteractor, which
 * returns it unchanged, so the read-only and implementation types name one object. The static
 * method throws if the result is null.
 */
package com.lanmezo.livetranslation.settings;

import com.lanmezo.libraries.archi.nucleus.NucleusInteractor;
import com.lanmezo.libraries.archi.nucleus.NucleusInteractorImpl;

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
public final class SettingsPanelComponent_Module_ProvideInteractorFactory implements Factory<NucleusInteractor<SettingsPanelInteractor.State>> {
  private final SettingsPanelComponent.Module module;

  // Source of the implementation; nothing is wrapped or copied on the way through.
  private final Provider<NucleusInteractorImpl<SettingsPanelInteractor.State>> interactorProvider;

  public SettingsPanelComponent_Module_ProvideInteractorFactory(SettingsPanelComponent.Module module, Provider<NucleusInteractorImpl<SettingsPanelInteractor.State>> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public NucleusInteractor<SettingsPanelInteractor.State> get() {
    // Reads the provider on every call; whether callers share one instance depends on that
    // provider.
    return provideInteractor(module, interactorProvider.get());
  }

  public static SettingsPanelComponent_Module_ProvideInteractorFactory create(SettingsPanelComponent.Module module, Provider<NucleusInteractorImpl<SettingsPanelInteractor.State>> interactorProvider) {
    return new SettingsPanelComponent_Module_ProvideInteractorFactory(module, interactorProvider);
  }

  public static NucleusInteractor<SettingsPanelInteractor.State> provideInteractor(SettingsPanelComponent.Module instance, NucleusInteractorImpl<SettingsPanelInteractor.State> interactor) {
    // Usable without a factory instance when the implementation is already at hand.
    return Preconditions.checkNotNullFromProvides(instance.provideInteractor(interactor));
  }
}
