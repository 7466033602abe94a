/*
 * Exposes the history interactor implementation under its NucleusInteractor interface by passing
 * it through the module's provideInteractor. The view holder factory takes this interface, while
 * the component's getInteractor returns the implementation. With the HistoryScope binding both are
 * the same object, so the coordinator's clear() on release acts on the interactor the view holder
 * reads. Each get() asks the implementation provider again; a null throws.
 */
package com.lanmezo.livetranslation.history;

import com.lanmezo.libraries.archi.nucleus.NucleusInteractor;
import com.lanmezo.libraries.archi.nucleus.NucleusInteractorImpl;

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
public final class HistoryComponent_Module_ProvideInteractorFactory implements Factory<NucleusInteractor<HistoryInteractor.State>> {
  private final HistoryComponent.Module module;

  private final Provider<NucleusInteractorImpl<HistoryInteractor.State>> interactorProvider;

  public HistoryComponent_Module_ProvideInteractorFactory(HistoryComponent.Module module, Provider<NucleusInteractorImpl<HistoryInteractor.State>> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public NucleusInteractor<HistoryInteractor.State> get() {
    // Nothing is cached in this class, so any sharing comes from the scoped binding behind
    // interactorProvider.
    return provideInteractor(module, interactorProvider.get());
  }

  public static HistoryComponent_Module_ProvideInteractorFactory create(HistoryComponent.Module module, Provider<NucleusInteractorImpl<HistoryInteractor.State>> interactorProvider) {
    return new HistoryComponent_Module_ProvideInteractorFactory(module, interactorProvider);
  }

  public static NucleusInteractor<HistoryInteractor.State> provideInteractor(HistoryComponent.Module instance, NucleusInteractorImpl<HistoryInteractor.State> interactor) {
    return Preconditions.checkNotNullFromProvides(instance.provideInteractor(interactor));
  }
}
