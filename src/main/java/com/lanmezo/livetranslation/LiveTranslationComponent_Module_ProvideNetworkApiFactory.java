/*
 * Builds the data-layer API, which turns a URL into a Single list of languages, by passing the
 * NetworkConnector to the module's provideNetworkApi. The repository factory takes its API from a
 * provider of this type. Each get() asks the connector provider again and calls the module; a null
 * API throws a NullPointerException.
 */
package com.lanmezo.livetranslation;

import com.lanmezo.libraries.network.NetworkConnector;
import com.lanmezo.livetranslation.data.API;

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
public final class LiveTranslationComponent_Module_ProvideNetworkApiFactory implements Factory<API> {
  private final LiveTranslationComponent.Module module;

  private final Provider<NetworkConnector> networkConnectorProvider;

  public LiveTranslationComponent_Module_ProvideNetworkApiFactory(LiveTranslationComponent.Module module, Provider<NetworkConnector> networkConnectorProvider) {
    this.module = module;
    this.networkConnectorProvider = networkConnectorProvider;
  }

  @Override
  public API get() {
    // The connector is fetched on every call, and no API instance is kept here.
    return provideNetworkApi(module, networkConnectorProvider.get());
  }

  public static LiveTranslationComponent_Module_ProvideNetworkApiFactory create(LiveTranslationComponent.Module module, Provider<NetworkConnector> networkConnectorProvider) {
    return new LiveTranslationComponent_Module_ProvideNetworkApiFactory(module, networkConnectorProvider);
  }

  public static API provideNetworkApi(LiveTranslationComponent.Module instance, NetworkConnector networkConnector) {
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkApi(networkConnector));
  }
}
