/*
 * Creates the live sentences view holder from the root view and the read-only interactor. get
 * pulls both from their providers and passes them to the module's provideViewHolder, which
 * constructs a new LiveSentencesViewHolder. The static method throws if the module yields null.
 */
package com.lanmezo.livetranslation.live;

import android.view.ViewGroup;
import com.lanmezo.libraries.archi.nucleus.NucleusInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("com.lanmezo.livetranslation.live.LiveSentencesScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LiveSentencesComponent_Module_ProvideViewHolderFactory implements Factory<LiveSentencesViewHolder> {
  private final LiveSentencesComponent.Module module;

  // The root view given to the component builder; the view holder adds its text view to it on bind
  // and removes it on unbind.
  private final Provider<ViewGroup> rootViewProvider;

  // Read-only interactor whose state stream the view holder subscribes to on bind.
  private final Provider<NucleusInteractor<LiveSentencesInteractor.State>> interactorProvider;

  public LiveSentencesComponent_Module_ProvideViewHolderFactory(LiveSentencesComponent.Module module, Provider<ViewGroup> rootViewProvider, Provider<NucleusInteractor<LiveSentencesInteractor.State>> interactorProvider) {
    this.module = module;
    this.rootViewProvider = rootViewProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public LiveSentencesViewHolder get() {
    // Each call constructs a fresh view holder; this class holds none.
    return provideViewHolder(module, rootViewProvider.get(), interactorProvider.get());
  }

  public static LiveSentencesComponent_Module_ProvideViewHolderFactory create(LiveSentencesComponent.Module module, Provider<ViewGroup> rootViewProvider, Provider<NucleusInteractor<LiveSentencesInteractor.State>> interactorProvider) {
    return new LiveSentencesComponent_Module_ProvideViewHolderFactory(module, rootViewProvider, interactorProvider);
  }

  public static LiveSentencesViewHolder provideViewHolder(LiveSentencesComponent.Module instance, ViewGroup rootView, NucleusInteractor<LiveSentencesInteractor.State> interactor) {
    return Preconditions.checkNotNullFromProvides(instance.provideViewHolder(rootView, interactor));
  }
}
