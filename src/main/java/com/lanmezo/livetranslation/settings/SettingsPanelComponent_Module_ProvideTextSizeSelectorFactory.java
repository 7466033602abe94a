/*
 * Creates the TextSizeSelector helper by fetching the parent translation interactor in its
 * implementation type. It passes that to the module's provideTextSizeSelector, which wraps it in a
 * new TextSizeSelector. get delegates to the static method, which throws if the module returns
 * null.
 */
package com.lanmezo.livetranslation.settings;

import com.lanmezo.libraries.archi.nucleus.NucleusInteractorImpl;
import com.lanmezo.livetranslation.domain.LiveTranslationInteractor;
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
public final class SettingsPanelComponent_Module_ProvideTextSizeSelectorFactory implements Factory<TextSizeSelector> {
  private final SettingsPanelComponent.Module module;

  // Provider of the parent's implementation type, the same type the StartStopTranslation factory
  // asks for; its binding is not made in this panel's module.
  private final Provider<NucleusInteractorImpl<LiveTranslationInteractor.State>> interactorProvider;

  public SettingsPanelComponent_Module_ProvideTextSizeSelectorFactory(SettingsPanelComponent.Module module, Provider<NucleusInteractorImpl<LiveTranslationInteractor.State>> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public TextSizeSelector get() {
    // Reads the provider and builds a new selector on every call.
    return provideTextSizeSelector(module, interactorProvider.get());
  }

  public static SettingsPanelComponent_Module_ProvideTextSizeSelectorFactory create(SettingsPanelComponent.Module module, Provider<NucleusInteractorImpl<LiveTranslationInteractor.State>> interactorProvider) {
    return new SettingsPanelComponent_Module_ProvideTextSizeSelectorFactory(module, interactorProvider);
  }

  public static TextSizeSelector provideTextSizeSelector(SettingsPanelComponent.Module instance, NucleusInteractorImpl<LiveTranslationInteractor.State> interactor) {
    // Usable directly when the parent implementation is already at hand.
    return Preconditions.checkNotNullFromProvides(instance.provideTextSizeSelector(interactor));
  }
}
