/*
 * Supplies the AdvancedAnnotationsAPI for the call scope as a Dagger Factory. The constructor
 * stores the module and eight providers. get() pulls one value from each provider and hands them
 * to the static advancedAnnotationsApi method, which calls the module's method and rejects a null
 * result. This class caches nothing, so every get() call runs all eight providers and the module
 * method again. Keeping one instance per call scope is left to whatever wraps this factory.
 */
package com.lanmezo.universal;

import android.content.Context;
import com.lanmezo.advancedannotations.AdvancedAnnotationsAPI;
import com.lanmezo.libraries.network.NetworkConnector;
import io.reactivex.rxjava3.core.Scheduler;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The scope name is only recorded as metadata here, and nothing in this class enforces it.
 */
@ScopeMetadata("com.lanmezo.universal.CallScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CallComponent_Module_AdvancedAnnotationsApiFactory implements Factory<AdvancedAnnotationsAPI> {
  // The module whose advancedAnnotationsApi method does the actual construction; every get() call
  // shares it.
  private final CallComponent.Module module;

  private final Provider<Context> contextProvider;

  private final Provider<Scheduler> mainSchedulerProvider;

  private final Provider<NetworkConnector> networkConnectorProvider;

  private final Provider<AdvancedAnnotationsAPI.InitialSenderColor> initialSenderColorProvider;

  private final Provider<AdvancedAnnotationsAPI.SenderIdGetter> senderIdGetterProvider;

  private final Provider<AdvancedAnnotationsAPI.MessageSender> newAnnotationSenderProvider;

  private final Provider<AdvancedAnnotationsAPI.StateHandler> stateHandlerProvider;

  private final Provider<AdvancedAnnotationsAPI.AdvancedAnnotationsSettingsUrl> settingsUrlProvider;

  public CallComponent_Module_AdvancedAnnotationsApiFactory(CallComponent.Module module,
      Provider<Context> contextProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<NetworkConnector> networkConnectorProvider,
      Provider<AdvancedAnnotationsAPI.InitialSenderColor> initialSenderColorProvider,
      Provider<AdvancedAnnotationsAPI.SenderIdGetter> senderIdGetterProvider,
      Provider<AdvancedAnnotationsAPI.MessageSender> newAnnotationSenderProvider,
      Provider<AdvancedAnnotationsAPI.StateHandler> stateHandlerProvider,
      Provider<AdvancedAnnotationsAPI.AdvancedAnnotationsSettingsUrl> settingsUrlProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.networkConnectorProvider = networkConnectorProvider;
    this.initialSenderColorProvider = initialSenderColorProvider;
    this.senderIdGetterProvider = senderIdGetterProvider;
    this.newAnnotationSenderProvider = newAnnotationSenderProvider;
    this.stateHandlerProvider = stateHandlerProvider;
    this.settingsUrlProvider = settingsUrlProvider;
  }

  @Override
  public AdvancedAnnotationsAPI get() {
    // The providers are resolved left to right before the module is called. A provider that throws
    // stops construction before the module method runs.
    return advancedAnnotationsApi(module, contextProvider.get(), mainSchedulerProvider.get(), networkConnectorProvider.get(), initialSenderColorProvider.get(), senderIdGetterProvider.get(), newAnnotationSenderProvider.get(), stateHandlerProvider.get(), settingsUrlProvider.get());
  }

  public static CallComponent_Module_AdvancedAnnotationsApiFactory create(CallComponent.Module module,
      Provider<Context> contextProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<NetworkConnector> networkConnectorProvider,
      Provider<AdvancedAnnotationsAPI.InitialSenderColor> initialSenderColorProvider,
      Provider<AdvancedAnnotationsAPI.SenderIdGetter> senderIdGetterProvider,
      Provider<AdvancedAnnotationsAPI.MessageSender> newAnnotationSenderProvider,
      Provider<AdvancedAnnotationsAPI.StateHandler> stateHandlerProvider,
      Provider<AdvancedAnnotationsAPI.AdvancedAnnotationsSettingsUrl> settingsUrlProvider) {
    return new CallComponent_Module_AdvancedAnnotationsApiFactory(module, contextProvider, mainSchedulerProvider, networkConnectorProvider, initialSenderColorProvider, senderIdGetterProvider, newAnnotationSenderProvider, stateHandlerProvider, settingsUrlProvider);
  }

  // Static, so code that already holds resolved values can build the API without a factory
  // instance. The argument order must match the module method's parameter order.
  public static AdvancedAnnotationsAPI advancedAnnotationsApi(CallComponent.Module instance, Context context, Scheduler mainScheduler, NetworkConnector networkConnector, AdvancedAnnotationsAPI.InitialSenderColor initialSenderColor, AdvancedAnnotationsAPI.SenderIdGetter senderIdGetter, AdvancedAnnotationsAPI.MessageSender newAnnotationSender, AdvancedAnnotationsAPI.StateHandler stateHandler, AdvancedAnnotationsAPI.AdvancedAnnotationsSettingsUrl settingsUrl) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so a null API is never injected.
    return Preconditions.checkNotNullFromProvides(instance.advancedAnnotationsApi(context, mainScheduler, networkConnector, initialSenderColor, senderIdGetter, newAnnotationSender, stateHandler, settingsUrl));
  }
}
