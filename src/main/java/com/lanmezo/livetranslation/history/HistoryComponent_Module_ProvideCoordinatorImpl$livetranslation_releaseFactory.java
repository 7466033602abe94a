/*
 * Builds the HistoryCoordinatorImpl by passing the component and the CloseHistory callback to the
 * module's renamed provideCoordinatorImpl. The component comes from Dagger's binding of the
 * subcomponent to itself, and the callback comes from the builder's closeFeature, so neither needs
 * another binding. The coordinator later reads the view holder and the interactor back from that
 * component when it starts and releases. A null coordinator throws a NullPointerException.
 */
package com.lanmezo.livetranslation.history;

import com.lanmezo.livetranslation.LiveTranslationAPI;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("com.lanmezo.livetranslation.history.HistoryScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HistoryComponent_Module_ProvideCoordinatorImpl$livetranslation_releaseFactory implements Factory<HistoryCoordinatorImpl> {
  private final HistoryComponent.Module module;

  // The coordinator is given the component rather than its parts, so the view holder is only
  // fetched when onStart runs.
  private final Provider<HistoryComponent> componentProvider;

  private final Provider<LiveTranslationAPI.CloseHistory> closeFeatureProvider;

  public HistoryComponent_Module_ProvideCoordinatorImpl$livetranslation_releaseFactory(HistoryComponent.Module module, Provider<HistoryComponent> componentProvider, Provider<LiveTranslationAPI.CloseHistory> closeFeatureProvider) {
    this.module = module;
    this.componentProvider = componentProvider;
    this.closeFeatureProvider = closeFeatureProvider;
  }

  @Override
  public HistoryCoordinatorImpl get() {
    // The component is obtained before the callback.
    return provideCoordinatorImpl$livetranslation_release(module, componentProvider.get(), closeFeatureProvider.get());
  }

  public static HistoryComponent_Module_ProvideCoordinatorImpl$livetranslation_releaseFactory create(HistoryComponent.Module module, Provider<HistoryComponent> componentProvider, Provider<LiveTranslationAPI.CloseHistory> closeFeatureProvider) {
    return new HistoryComponent_Module_ProvideCoordinatorImpl$livetranslation_releaseFactory(module, componentProvider, closeFeatureProvider);
  }

  public static HistoryCoordinatorImpl provideCoordinatorImpl$livetranslation_release(HistoryComponent.Module instance, HistoryComponent component, LiveTranslationAPI.CloseHistory closeFeature) {
    return Preconditions.checkNotNullFromProvides(instance.provideCoordinatorImpl$livetranslation_release(component, closeFeature));
  }
}
