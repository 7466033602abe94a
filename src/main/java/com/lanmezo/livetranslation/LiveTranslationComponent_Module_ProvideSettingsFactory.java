/*
 * Builds the LiveTranslationSettings from the use case's live-translation reference, the caller's
 * role and the local language by passing all three to the module's provideSettings. The result is
 * the sealed value, Disabled or Enabled with a role and a Language. The interactor-implementation
 * factory and the API factory both take it from a provider of this type. Each get() reads the
 * three providers in field order and calls the module once.
 */
package com.lanmezo.livetranslation;

import com.lanmezo.livetranslation.domain.LiveTranslationSettings;
import com.lanmezo.session.Reference;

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
public final class LiveTranslationComponent_Module_ProvideSettingsFactory implements Factory<LiveTranslationSettings> {
  private final LiveTranslationComponent.Module module;

  private final Provider<Reference.UseCase.LiveTranslation> useCaseSettingsProvider;

  // The Role type is the same one LiveTranslationSettings.Enabled keeps, so a role can pass into
  // the settings unchanged.
  private final Provider<LiveTranslationAPI.Role> userRoleProvider;

  private final Provider<LiveTranslationAPI.LocaleLanguage> localLanguageProvider;

  public LiveTranslationComponent_Module_ProvideSettingsFactory(LiveTranslationComponent.Module module, Provider<Reference.UseCase.LiveTranslation> useCaseSettingsProvider, Provider<LiveTranslationAPI.Role> userRoleProvider, Provider<LiveTranslationAPI.LocaleLanguage> localLanguageProvider) {
    this.module = module;
    this.useCaseSettingsProvider = useCaseSettingsProvider;
    this.userRoleProvider = userRoleProvider;
    this.localLanguageProvider = localLanguageProvider;
  }

  @Override
  public LiveTranslationSettings get() {
    // Arguments are evaluated left to right: the use case reference first, then the role, then the
    // local language.
    return provideSettings(module, useCaseSettingsProvider.get(), userRoleProvider.get(), localLanguageProvider.get());
  }

  public static LiveTranslationComponent_Module_ProvideSettingsFactory create(LiveTranslationComponent.Module module, Provider<Reference.UseCase.LiveTranslation> useCaseSettingsProvider, Provider<LiveTranslationAPI.Role> userRoleProvider, Provider<LiveTranslationAPI.LocaleLanguage> localLanguageProvider) {
    return new LiveTranslationComponent_Module_ProvideSettingsFactory(module, useCaseSettingsProvider, userRoleProvider, localLanguageProvider);
  }

  public static LiveTranslationSettings provideSettings(LiveTranslationComponent.Module instance, Reference.UseCase.LiveTranslation useCaseSettings, LiveTranslationAPI.Role userRole, LiveTranslationAPI.LocaleLanguage localLanguage) {
    // A null settings value throws a NullPointerException here, so consumers never have to handle
    // null; turned-off translation is expressed as Disabled instead.
    return Preconditions.checkNotNullFromProvides(instance.provideSettings(useCaseSettings, userRole, localLanguage));
  }
}
