/*
 * Builds the HistoryViewHolder from the root ViewGroup given to the builder and the history
 * interactor interface, through the module's renamed provideViewHolder. The coordinator binds this
 * view holder in onStart and unbinds it in onRelease, reading it from the component each time.
 * Each get() asks for the root view before the interactor and calls the module; a null view holder
 * throws a NullPointerException.
 */
package com.lanmezo.livetranslation.history;

import android.view.ViewGroup;
import com.lanmezo.libraries.archi.nucleus.NucleusInteractor;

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
public final class HistoryComponent_Module_ProvideViewHolder$livetranslation_releaseFactory implements Factory<HistoryViewHolder> {
  private final HistoryComponent.Module module;

  // The root view is the instance passed to HistoryComponent.Builder.rootView, so it must be set
  // before build().
  private final Provider<ViewGroup> rootViewProvider;

  // The view holder depends on the interface, not the implementation, and gets the scoped
  // interactor that the coordinator clears on release.
  private final Provider<NucleusInteractor<HistoryInteractor.State>> interactorProvider;

  public HistoryComponent_Module_ProvideViewHolder$livetranslation_releaseFactory(HistoryComponent.Module module, Provider<ViewGroup> rootViewProvider, Provider<NucleusInteractor<HistoryInteractor.State>> interactorProvider) {
    this.module = module;
    this.rootViewProvider = rootViewProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public HistoryViewHolder get() {
    return provideViewHolder$livetranslation_release(module, rootViewProvider.get(), interactorProvider.get());
  }

  public static HistoryComponent_Module_ProvideViewHolder$livetranslation_releaseFactory create(HistoryComponent.Module module, Provider<ViewGroup> rootViewProvider, Provider<NucleusInteractor<HistoryInteractor.State>> interactorProvider) {
    return new HistoryComponent_Module_ProvideViewHolder$livetranslation_releaseFactory(module, rootViewProvider, interactorProvider);
  }

  public static HistoryViewHolder provideViewHolder$livetranslation_release(HistoryComponent.Module instance, ViewGroup rootView, NucleusInteractor<HistoryInteractor.State> interactor) {
    return Preconditions.checkNotNullFromProvides(instance.provideViewHolder$livetranslation_release(rootView, interactor));
  }
}
