/*
 * Fills the two injected fields of MyScreenshareProducerWebView, the annotations wrapper and the
 * capabilities repository, from the providers passed to the constructor or to create.
 * injectMembers asks each provider once, wrapper first, then repository, and assigns each result
 * straight to its package-visible field. Each static inject method sets one field and can be
 * called on its own.
 */
package com.lanmezo.universal.internal.view;

import com.lanmezo.advancedannotations.AdvancedAnnotationsWrapper;
import com.lanmezo.capabilities.CapabilitiesRepository;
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
public final class MyScreenshareProducerWebView_MembersInjector implements MembersInjector<MyScreenshareProducerWebView> {
  // The provider itself is held rather than a value, so each injection gets whatever the provider
  // returns at that moment.
  private final Provider<AdvancedAnnotationsWrapper> advancedAnnotationsWrapperProvider;

  private final Provider<CapabilitiesRepository> capabilitiesRepositoryProvider;

  public MyScreenshareProducerWebView_MembersInjector(Provider<AdvancedAnnotationsWrapper> advancedAnnotationsWrapperProvider,
      Provider<CapabilitiesRepository> capabilitiesRepositoryProvider) {
    this.advancedAnnotationsWrapperProvider = advancedAnnotationsWrapperProvider;
    this.capabilitiesRepositoryProvider = capabilitiesRepositoryProvider;
  }

  public static MembersInjector<MyScreenshareProducerWebView> create(Provider<AdvancedAnnotationsWrapper> advancedAnnotationsWrapperProvider,
      Provider<CapabilitiesRepository> capabilitiesRepositoryProvider) {
    return new MyScreenshareProducerWebView_MembersInjector(advancedAnnotationsWrapperProvider, capabilitiesRepositoryProvider);
  }

  @Override
  public void injectMembers(MyScreenshareProducerWebView instance) {
    // Each provider is asked once per call, and the results are assigned without null checks; a
    // null from a provider leaves that field null.
    injectAdvancedAnnotationsWrapper(instance, advancedAnnotationsWrapperProvider.get());
    injectCapabilitiesRepository(instance, capabilitiesRepositoryProvider.get());
  }

  // The signature string names the exact field this method writes, so renaming the field in the
  // view class must keep it in step.
  @InjectedFieldSignature("com.lanmezo.universal.internal.view.MyScreenshareProducerWebView.advancedAnnotationsWrapper")
  public static void injectAdvancedAnnotationsWrapper(MyScreenshareProducerWebView instance, AdvancedAnnotationsWrapper advancedAnnotationsWrapper) {
    instance.advancedAnnotationsWrapper = advancedAnnotationsWrapper;
  }

  @InjectedFieldSignature("com.lanmezo.universal.internal.view.MyScreenshareProducerWebView.capabilitiesRepository")
  public static void injectCapabilitiesRepository(MyScreenshareProducerWebView instance, CapabilitiesRepository capabilitiesRepository) {
    instance.capabilitiesRepository = capabilitiesRepository;
  }
}
