/*
 * Constructs FirstStartViewModel from an application Context and a FirstStartRepository, resolving
 * both providers in get() and handing them to newInstance.
 */
package ch.zenrizo.joe.compose.screens.firststart;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The qualifier metadata marks the Context dependency as the Hilt application context, so the
 * injected Context outlives individual activities.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class FirstStartViewModel_Factory implements Factory<FirstStartViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<FirstStartRepository> firstStartRepositoryProvider;

  public FirstStartViewModel_Factory(Provider<Context> contextProvider,
      Provider<FirstStartRepository> firstStartRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.firstStartRepositoryProvider = firstStartRepositoryProvider;
  }

  @Override
  public FirstStartViewModel get() {
    // Each call yields a new view model; its lifetime is handled by the Hilt view model bindings
    // registered in FirstStartViewModel_HiltModules.
    return newInstance(contextProvider.get(), firstStartRepositoryProvider.get());
  }

  public static FirstStartViewModel_Factory create(Provider<Context> contextProvider,
      Provider<FirstStartRepository> firstStartRepositoryProvider) {
    return new FirstStartViewModel_Factory(contextProvider, firstStartRepositoryProvider);
  }

  public static FirstStartViewModel newInstance(Context context,
      FirstStartRepository firstStartRepository) {
    return new FirstStartViewModel(context, firstStartRepository);
  }
}
