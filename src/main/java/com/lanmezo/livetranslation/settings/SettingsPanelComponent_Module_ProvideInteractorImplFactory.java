/*
 * Builds the settings panel interactor from four inputs: the read-only parent translation state,
 * the panel coordinator, and the StartStopTranslation and TextSizeSelector helpers. get reads each
 * provider and passes the results to the module's provideInteractorImpl, which calls
 * SettingsPanelInteractor.create. The static method throws if that returns null.
 */
package com.lanmezo.livetranslation.settings;

import com.lanmezo.libraries.archi.nucleus.NucleusInteractor;
import com.lanmezo.libraries.archi.nucleus.NucleusInteractorImpl;
import com.lanmezo.livetranslation.domain.LiveTranslationInteractor;
import com.lanmezo.livetranslation.domain.StartStopTranslation;
import com.lanmezo.livetranslation.domain.TextSizeSelector;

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
public final class SettingsPanelComponent_Module_ProvideInteractorImplFactory implements Factory<NucleusInteractorImpl<SettingsPanelInteractor.State>> {
  private final SettingsPanelComponent.Module module;

  // Parent translation state in its read-only type, unlike the two helpers, which the module
  // builds from the implementation type.
  private final Provider<NucleusInteractor<LiveTranslationInteractor.State>> parentProvider;

  // Resolving this builds the coordinator, which in turn needs the component, so the coordinator
  // exists before the interactor does.
  private final Provider<SettingsPanelCoordinatorImpl> coordinatorProvider;

  // StartStopTranslation helper, built by the module around the parent implementation.
  private final Provider<StartStopTranslation> startStopTranslationProvider;

  // TextSizeSelector helper, likewise built around the parent implementation.
  private final Provider<TextSizeSelector> textSizeSelectorProvider;

  public SettingsPanelComponent_Module_ProvideInteractorImplFactory(SettingsPanelComponent.Module module, Provider<NucleusInteractor<LiveTranslationInteractor.State>> parentProvider, Provider<SettingsPanelCoordinatorImpl> coordinatorProvider, Provider<StartStopTranslation> startStopTranslationProvider, Provider<TextSizeSelector> textSizeSelectorProvider) {
    this.module = module;
    this.parentProvider = parentProvider;
    this.coordinatorProvider = coordinatorProvider;
    this.startStopTranslationProvider = startStopTranslationProvider;
    this.textSizeSelectorProvider = textSizeSelectorProvider;
  }

  @Override
  public NucleusInteractorImpl<SettingsPanelInteractor.State> get() {
    // Providers are read left to right: parent, coordinator, StartStopTranslation helper,
    // TextSizeSelector helper. Nothing is cached, so each call builds a new interactor.
    return provideInteractorImpl(module, parentProvider.get(), coordinatorProvider.get(), startStopTranslationProvider.get(), textSizeSelectorProvider.get());
  }

  public static SettingsPanelComponent_Module_ProvideInteractorImplFactory create(SettingsPanelComponent.Module module, Provider<NucleusInteractor<LiveTranslationInteractor.State>> parentProvider, Provider<SettingsPanelCoordinatorImpl> coordinatorProvider, Provider<StartStopTranslation> startStopTranslationProvider, Provider<TextSizeSelector> textSizeSelectorProvider) {
    return new SettingsPanelComponent_Module_ProvideInteractorImplFactory(module, parentProvider, coordinatorProvider, startStopTranslationProvider, textSizeSelectorProvider);
  }

  public static NucleusInteractorImpl<SettingsPanelInteractor.State> provideInteractorImpl(SettingsPanelComponent.Module instance, NucleusInteractor<LiveTranslationInteractor.State> parent, SettingsPanelCoordinatorImpl coordinator, StartStopTranslation startStopTranslation, TextSizeSelector textSizeSelector) {
    // Callable directly when all four inputs are at hand, skipping the providers.
    return Preconditions.checkNotNullFromProvides(instance.provideInteractorImpl(parent, coordinator, startStopTranslation, textSizeSelector));
  }
}
