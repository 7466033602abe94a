/*
 * Produces the settings panel coordinator by fetching the component and the two callbacks from
 * their providers. It passes them to the module's provideCoordinatorImpl$livetranslation_release,
 * the JVM name fixed on that internal Kotlin function. get delegates to the static method of the
 * same name, which throws if the module returns null.
 */
package com.lanmezo.livetranslation.settings;

import com.lanmezo.livetranslation.LiveTranslationAPI;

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
public final class SettingsPanelComponent_Module_ProvideCoordinatorImpl$livetranslation_releaseFactory implements Factory<SettingsPanelCoordinatorImpl> {
  private final SettingsPanelComponent.Module module;

  // The component itself, read only when get runs.
  private final Provider<SettingsPanelComponent> componentProvider;

  // The CloseSettings callback given to the component builder.
  private final Provider<LiveTranslationAPI.CloseSettings> closeFeatureProvider;

  // The OpenHistory callback given to the component builder.
  private final Provider<LiveTranslationAPI.OpenHistory> openHistoryProvider;

  public SettingsPanelComponent_Module_ProvideCoordinatorImpl$livetranslation_releaseFactory(SettingsPanelComponent.Module module, Provider<SettingsPanelComponent> componentProvider, Provider<LiveTranslationAPI.CloseSettings> closeFeatureProvider, Provider<LiveTranslationAPI.OpenHistory> openHistoryProvider) {
    this.module = module;
    this.componentProvider = componentProvider;
    this.closeFeatureProvider = closeFeatureProvider;
    this.openHistoryProvider = openHistoryProvider;
  }

  @Override
  public SettingsPanelCoordinatorImpl get() {
    // All three providers are read on every call, in the order component, close, history, and a
    // new coordinator is built each time.
    return provideCoordinatorImpl$livetranslation_release(module, componentProvider.get(), closeFeatureProvider.get(), openHistoryProvider.get());
  }

  public static SettingsPanelComponent_Module_ProvideCoordinatorImpl$livetranslation_releaseFactory create(SettingsPanelComponent.Module module, Provider<SettingsPanelComponent> componentProvider, Provider<LiveTranslationAPI.CloseSettings> closeFeatureProvider, Provider<LiveTranslationAPI.OpenHistory> openHistoryProvider) {
    return new SettingsPanelComponent_Module_ProvideCoordinatorImpl$livetranslation_releaseFactory(module, componentProvider, closeFeatureProvider, openHistoryProvider);
  }

  public static SettingsPanelCoordinatorImpl provideCoordinatorImpl$livetranslation_release(SettingsPanelComponent.Module instance, SettingsPanelComponent component, LiveTranslationAPI.CloseSettings closeFeature, LiveTranslationAPI.OpenHistory openHistory) {
    // Callable directly with the arguments in hand; the name must match the module function's
    // JvmName exactly.
    return Preconditions.checkNotNullFromProvides(instance.provideCoordinatorImpl$livetranslation_release(component, closeFeature, openHistory));
  }
}
