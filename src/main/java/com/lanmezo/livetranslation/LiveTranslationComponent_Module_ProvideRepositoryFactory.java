/*
 * Builds the LiveTranslationRepository by passing the network API and the languages URL holder to
 * the module's provideRepository. LiveTranslationRepositoryImpl takes exactly this pair: it calls
 * the API with the holder's url, or returns an empty list when that url is null. Each get() asks
 * for the API before the URL and calls the module once; a null repository throws.
 */
package com.lanmezo.livetranslation;

import com.lanmezo.livetranslation.data.API;
import com.lanmezo.livetranslation.domain.LiveTranslationRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("com.lanmezo.livetranslation.LiveTranslationScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LiveTranslationComponent_Module_ProvideRepositoryFactory implements Factory<LiveTranslationRepository> {
  private final LiveTranslationComponent.Module module;

  private final Provider<API> apiProvider;

  // When the holder has no url, LiveTranslationRepositoryImpl returns an empty list without a
  // network call. LanguagesFetched(emptyList) then still sets ready to true, with no languages to
  // offer.
  private final Provider<LiveTranslationAPI.LiveTranslationLanguagesUrl> liveTranslationUrlProvider;

  public LiveTranslationComponent_Module_ProvideRepositoryFactory(LiveTranslationComponent.Module module, Provider<API> apiProvider, Provider<LiveTranslationAPI.LiveTranslationLanguagesUrl> liveTranslationUrlProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.liveTranslationUrlProvider = liveTranslationUrlProvider;
  }

  @Override
  public LiveTranslationRepository get() {
    return provideRepository(module, apiProvider.get(), liveTranslationUrlProvider.get());
  }

  public static LiveTranslationComponent_Module_ProvideRepositoryFactory create(LiveTranslationComponent.Module module, Provider<API> apiProvider, Provider<LiveTranslationAPI.LiveTranslationLanguagesUrl> liveTranslationUrlProvider) {
    return new LiveTranslationComponent_Module_ProvideRepositoryFactory(module, apiProvider, liveTranslationUrlProvider);
  }

  public static LiveTranslationRepository provideRepository(LiveTranslationComponent.Module instance, API api, LiveTranslationAPI.LiveTranslationLanguagesUrl liveTranslationUrl) {
    return Preconditions.checkNotNullFromProvides(instance.provideRepository(api, liveTranslationUrl));
  }
}
