/*
 * Sets the fragment's viewModelFactory field from a provider. Each injectMembers call asks the
 * provider for a factory and assigns it through the static injectViewModelFactory, which can also
 * be called with a factory directly. create is the static way to build the injector.
 */
package com.lanmezo.mediacapture.presenter;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MediaCaptureFragment_MembersInjector implements MembersInjector<MediaCaptureFragment> {
  private final Provider<MediaCaptureViewModel.Factory> viewModelFactoryProvider;

  public MediaCaptureFragment_MembersInjector(
      Provider<MediaCaptureViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<MediaCaptureFragment> create(
      Provider<MediaCaptureViewModel.Factory> viewModelFactoryProvider) {
    return new MediaCaptureFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MediaCaptureFragment instance) {
    // The provider is asked again on every injection.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.lanmezo.mediacapture.presenter.MediaCaptureFragment.viewModelFactory")
  public static void injectViewModelFactory(MediaCaptureFragment instance,
      MediaCaptureViewModel.Factory viewModelFactory) {
    // This is a direct assignment, so the field must not be private.
    instance.viewModelFactory = viewModelFactory;
  }
}
