/*
 * Builds the history panel's NucleusInteractorImpl from the coordinator interface and the parent
 * live-translation interactor. It does so through the module's provideInteractorImpl, which calls
 * HistoryInteractor.create. The parent's state stream becomes the history interactor's input, so
 * the panel follows language and text-size changes, and the coordinator is what its Close command
 * calls. Each get() asks for the coordinator before the parent and calls the module once; a null
 * throws.
 */
package com.lanmezo.livetranslation.history;

import com.lanmezo.libraries.archi.nucleus.NucleusInteractor;
import com.lanmezo.libraries.archi.nucleus.NucleusInteractorImpl;
import com.lanmezo.livetranslation.domain.LiveTranslationInteractor;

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
public final class HistoryComponent_Module_ProvideInteractorImplFactory implements Factory<NucleusInteractorImpl<HistoryInteractor.State>> {
  private final HistoryComponent.Module module;

  private final Provider<HistoryCoordinator> coordinatorProvider;

  // The parent is the live-translation interactor interface. No module in HistoryComponent binds
  // it, so it comes from the enclosing component.
  private final Provider<NucleusInteractor<LiveTranslationInteractor.State>> parentProvider;

  public HistoryComponent_Module_ProvideInteractorImplFactory(HistoryComponent.Module module, Provider<HistoryCoordinator> coordinatorProvider, Provider<NucleusInteractor<LiveTranslationInteractor.State>> parentProvider) {
    this.module = module;
    this.coordinatorProvider = coordinatorProvider;
    this.parentProvider = parentProvider;
  }

  @Override
  public NucleusInteractorImpl<HistoryInteractor.State> get() {
    // The coordinator's own factory needs only the component and the callback, not this
    // interactor, so obtaining it first forms no cycle.
    return provideInteractorImpl(module, coordinatorProvider.get(), parentProvider.get());
  }

  public static HistoryComponent_Module_ProvideInteractorImplFactory create(HistoryComponent.Module module, Provider<HistoryCoordinator> coordinatorProvider, Provider<NucleusInteractor<LiveTranslationInteractor.State>> parentProvider) {
    return new HistoryComponent_Module_ProvideInteractorImplFactory(module, coordinatorProvider, parentProvider);
  }

  public static NucleusInteractorImpl<HistoryInteractor.State> provideInteractorImpl(HistoryComponent.Module instance, HistoryCoordinator coordinator, NucleusInteractor<LiveTranslationInteractor.State> parent) {
    return Preconditions.checkNotNullFromProvides(instance.provideInteractorImpl(coordinator, parent));
  }
}
