/*
 * Creates the settings panel view holder from the root view and the read-only panel interactor.
 * get pulls both from their providers and passes them to
 * provideViewHolder$livetranslation_release, the JVM name fixed on the module's internal function,
 * which constructs a new SettingsPanelViewHolder. The static method throws if the result is null.
 */
package com.lanmezo.livetranslation.settings;

import android.view.ViewGroup;
import com.lanmezo.libraries.archi.nucleus.NucleusInteractor;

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
public final class SettingsPanelComponent_Module_ProvideViewHolder$livetranslation_releaseFactory implements Factory<SettingsPanelViewHolder> {
  private final SettingsPanelComponent.Module module;

  // The root view given to the component builder.
  private final Provider<ViewGroup> rootViewProvider;

  // Read-only interactor; the module binds it to the panel's interactor implementation.
  private final Provider<NucleusInteractor<SettingsPanelInteractor.State>> interactorProvider;

  public SettingsPanelComponent_Module_ProvideViewHolder$livetranslation_releaseFactory(SettingsPanelComponent.Module module, Provider<ViewGroup> rootViewProvider, Provider<NucleusInteractor<SettingsPanelInteractor.State>> interactorProvider) {
    this.module = module;
    this.rootViewProvider = rootViewProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public SettingsPanelViewHolder get() {
    // Each call builds a new view holder; this class keeps none.
    return provideViewHolder$livetranslation_release(module, rootViewProvider.get(), interactorProvider.get());
  }

  public static SettingsPanelComponent_Module_ProvideViewHolder$livetranslation_releaseFactory create(SettingsPanelComponent.Module module, Provider<ViewGroup> rootViewProvider, Provider<NucleusInteractor<SettingsPanelInteractor.State>> interactorProvider) {
    return new SettingsPanelComponent_Module_ProvideViewHolder$livetranslation_releaseFactory(module, rootViewProvider, interactorProvider);
  }

  public static SettingsPanelViewHolder provideViewHolder$livetranslation_release(SettingsPanelComponent.Module instance, ViewGroup rootView, NucleusInteractor<SettingsPanelInteractor.State> interactor) {
    // The called name must match the module function's JvmName; this method can be called directly
    // with both arguments.
    return Preconditions.checkNotNullFromProvides(instance.provideViewHolder$livetranslation_release(rootView, interactor));
  }
}
