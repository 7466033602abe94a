/*
 * Assembles the SDK's Dagger object graph and injects fields into SDK classes. A Builder collects
 * two modules and three parent components, and build() returns a root component. The root memoizes
 * the application context, two schedulers and the network connector, and builds repositories and
 * API clients anew on each request. Two child components come from builders obtained from the
 * root: one serves a live translation API, and the other serves one annotations API, its touch
 * wrapper, its container and a call coordinator, and injects call screens and views. Children
 * reach the root through a back reference and share its memoized providers, so the root must be
 * built before any child builder is requested, filled in and built.
 */
package com.lanmezo.universal.di;

import android.content.Context;
import android.view.ViewGroup;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.lanmezo.advancedannotations.AdvancedAnnotationsAPI;
import com.lanmezo.advancedannotations.AdvancedAnnotationsAPI.AdvancedAnnotationsSettingsUrl;
import com.lanmezo.advancedannotations.AdvancedAnnotationsAPI.InitialSenderColor;
import com.lanmezo.advancedannotations.AdvancedAnnotationsAPI.MessageSender;
import com.lanmezo.advancedannotations.AdvancedAnnotationsAPI.SenderIdGetter;
import com.lanmezo.advancedannotations.AdvancedAnnotationsAPI.StateHandler;
import com.lanmezo.advancedannotations.AdvancedAnnotationsWrapper;
import com.lanmezo.analyticsagentsession.AnalyticsAgentSessionRepositoryImpl;
import com.lanmezo.analyticsagentsession.datasource.agentsession.AgentSessionDataSourceV3Impl;
import com.lanmezo.analyticsagentsession.datasource.agentsession.AgentSessionsApi;
import com.lanmezo.analyticsagentsession.di.AnalyticsAgentSessionModule_Companion_ProvideAgentSessionsApi$analyticsagentsession_releaseFactory;
import com.lanmezo.capabilities.di.CapabilitiesComponent;
import com.lanmezo.core.di.LanmeZoComponent;
import com.lanmezo.gpslocation.GpsRepositoryImpl;
import com.lanmezo.gpslocation.di.GpsLocationModule_Companion_ProvideGmsLocationManagerFactory;
import com.lanmezo.gpslocation.di.GpsLocationModule_Companion_ProvideGpsLocationDataSource$GpsLocation_releaseFactory;
import com.lanmezo.gpslocation.di.GpsLocationModule_Companion_ProvideLocationManagerFactory;
import com.lanmezo.httpclient.di.HttpClientModule;
import com.lanmezo.httpclient.di.HttpClientModule_ProvideRetrofitFactory;
import com.lanmezo.libraries.network.NetworkConnector;
import com.lanmezo.livetranslation.LiveTranslationAPI;
import com.lanmezo.livetranslation.LiveTranslationAPI.LiveTranslationLanguagesUrl;
import com.lanmezo.livetranslation.LiveTranslationAPI.LocaleLanguage;
import com.lanmezo.livetranslation.LiveTranslationAPI.Role;
import com.lanmezo.session.Reference.UseCase;
import com.lanmezo.session.SessionRepositoryImpl;
import com.lanmezo.session.datasource.reference.v3.ReferenceApiV3;
import com.lanmezo.session.datasource.reference.v3.ReferenceDataSourceV3Impl;
import com.lanmezo.session.di.SessionModule_Companion_ProvideReferenceApiV3$session_releaseFactory;
import com.lanmezo.universal.CallComponent;
import com.lanmezo.universal.CallComponent_Module_AdvancedAnnotationsApiFactory;
import com.lanmezo.universal.CallComponent_Module_AdvancedAnnotationsContainerFactory;
import com.lanmezo.universal.CallComponent_Module_ProvideAdvancedAnnotationTouchWrapper$sdk_installedReleaseFactory;
import com.lanmezo.universal.CallComponent_Module_ProvideCallCoordinator$sdk_installedReleaseFactory;
import com.lanmezo.universal.CallCoordinatorImpl;
import com.lanmezo.universal.ReferenceComponent;
import com.lanmezo.universal.ReferenceComponent_Module_ProvideLiveTranslationApiFactory;
import com.lanmezo.universal.ar.UniversalAr;
import com.lanmezo.universal.ar.UniversalAr_MembersInjector;
import com.lanmezo.universal.internal.report.di.CaseReportComponent;
import com.lanmezo.universal.internal.ui.CallActivity;
import com.lanmezo.universal.internal.ui.CallActivity_MembersInjector;
import com.lanmezo.universal.internal.ui.CallViewModel;
import com.lanmezo.universal.internal.ui.ScreenCastOverlay;
import com.lanmezo.universal.internal.ui.ScreenCastOverlay_MembersInjector;
import com.lanmezo.universal.internal.view.MyScreenshareConsumerView;
import com.lanmezo.universal.internal.view.MyScreenshareConsumerView_MembersInjector;
import com.lanmezo.universal.internal.view.MyScreenshareProducerWebView;
import com.lanmezo.universal.internal.view.MyScreenshareProducerWebView_MembersInjector;
import com.lanmezo.universal.internal.view.MyVideoConsumerView;
import com.lanmezo.universal.internal.view.MyVideoConsumerView_MembersInjector;
import com.lanmezo.universal.internal.view.MyVideoProducerCameraView;
import com.lanmezo.universal.internal.view.MyVideoProducerCameraView_MembersInjector;
import com.lanmezo.universal.internal.view.MyVideoProducerWrapper;
import com.lanmezo.universal.internal.view.MyVideoProducerWrapper_MembersInjector;
import com.lanmezo.universal.internal.view.ProgressivexImageView;
import com.lanmezo.universal.internal.view.ProgressivexImageView_MembersInjector;
import com.lanmezo.universal.model.Config;
import com.lanmezo.universal.scenario.steps.AgentUsecaseStep;
import com.lanmezo.universal.scenario.steps.AgentUsecaseStep_MembersInjector;
import com.lanmezo.universal.scenario.steps.CallStep;
import com.lanmezo.universal.scenario.steps.CallStep_MembersInjector;
import com.lanmezo.universal.scenario.steps.FetchReferenceStep;
import com.lanmezo.universal.scenario.steps.FetchReferenceStep_MembersInjector;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import io.reactivex.rxjava3.core.Scheduler;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Holds only the static builder(). The private constructor keeps this class from being
 * instantiated, so every graph starts from builder().
 */
@DaggerGenerated
public final class DaggerSdkComponent {
  private DaggerSdkComponent() {
  }

  /**
   * Returns a new, empty Builder on each call. Two builds give two independent graphs, each with
   * its own memoized singletons, so code that expects one shared connector or scheduler must keep
   * one built component.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the inputs of one root graph. Setters may be called in any order and more than once;
   * the last non-null value wins.
   */
  public static final class Builder {
    private SdkModule sdkModule;

    private HttpClientModule httpClientModule;

    private LanmeZoComponent lanmeZoComponent;

    private CapabilitiesComponent capabilitiesComponent;

    private CaseReportComponent caseReportComponent;

    private Builder() {
    }

    /**
     * Passing null throws NullPointerException right here. A setter that is never called is caught
     * later, when build() runs its requirement checks.
     */
    public Builder sdkModule(SdkModule module) {
      this.sdkModule = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder httpClientModule(HttpClientModule module) {
      this.httpClientModule = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder capabilitiesComponent(CapabilitiesComponent component) {
      this.capabilitiesComponent = Preconditions.checkNotNull(component);
      return this;
    }

    public Builder caseReportComponent(CaseReportComponent component) {
      this.caseReportComponent = Preconditions.checkNotNull(component);
      return this;
    }

    public Builder lanmeZoComponent(LanmeZoComponent component) {
      this.lanmeZoComponent = Preconditions.checkNotNull(component);
      return this;
    }

    /**
     * Checks the five inputs in the order written and throws IllegalStateException naming the
     * class of the first one that is unset. For example, if only sdkModule was set, the message
     * names HttpClientModule, even if the three components are missing too.
     */
    public SdkComponent build() {
      Preconditions.checkBuilderRequirement(sdkModule, SdkModule.class);
      Preconditions.checkBuilderRequirement(httpClientModule, HttpClientModule.class);
      Preconditions.checkBuilderRequirement(lanmeZoComponent, LanmeZoComponent.class);
      Preconditions.checkBuilderRequirement(capabilitiesComponent, CapabilitiesComponent.class);
      Preconditions.checkBuilderRequirement(caseReportComponent, CaseReportComponent.class);
      // Each call makes a new root, so calling build() twice on one builder yields two graphs
      // whose memoized objects are distinct.
      return new SdkComponentImpl(sdkModule, httpClientModule, lanmeZoComponent, capabilitiesComponent, caseReportComponent);
    }
  }

  /**
   * Root graph. Values that must be single per graph sit behind memoized providers. The session,
   * analytics and GPS objects are built as new instances every time something asks for them.
   */
  private static final class SdkComponentImpl implements SdkComponent {
    /**
     * Self reference handed to the child builders. Child components use it to read the root's
     * providers and to call its private helper methods.
     */
    private final SdkComponentImpl sdkComponentImpl = this;

    /**
     * Kept so that retrofit() can call provideRetrofit on it at each use.
     */
    private final HttpClientModule httpClientModule;

    /**
     * Source of the context used by the GPS, session and reference objects and by the annotations
     * API. It is queried on each use, never cached here.
     */
    private final LanmeZoComponent lanmeZoComponent;

    /**
     * Asked for the capabilities repository at every injection that needs one. Nothing here caches
     * the repository between injections.
     */
    private final CapabilitiesComponent capabilitiesComponent;

    /**
     * This field and the three after it are set once in initialize(). Each DoubleCheck provider
     * creates its value on the first get() and returns that same value afterwards.
     */
    private Provider<Context> provideApplicationContextProvider;

    private Provider<Scheduler> provideRxJava2PostExecutionSchedulerProvider;

    private Provider<Scheduler> provideRxJava2ExecutionSchedulerProvider;

    private Provider<NetworkConnector> provideNetworkConnectorProvider;

    /**
     * Unlike the four fields above it, this is a pass-through provider with no memo. The call
     * component passes it to the annotations API factory.
     */
    private Provider<Context> contextProvider;

    private SdkComponentImpl(SdkModule sdkModuleParam, HttpClientModule httpClientModuleParam,
        LanmeZoComponent lanmeZoComponentParam,
        CapabilitiesComponent capabilitiesComponentParam, CaseReportComponent caseReportComponentParam) {
      // These fields are assigned before initialize() runs, and initialize() itself works only
      // from its parameters. The helper methods that read these fields run later, when something
      // is injected or requested.
      this.httpClientModule = httpClientModuleParam;
      this.lanmeZoComponent = lanmeZoComponentParam;
      this.capabilitiesComponent = capabilitiesComponentParam;

      initialize(sdkModuleParam, httpClientModuleParam, lanmeZoComponentParam, capabilitiesComponentParam, caseReportComponentParam);

    }

    /**
     * Reads the LanmeZo component's context on every call and throws NullPointerException if it
     * returns null. This is a different source from getApplicationContext(), which comes from
     * SdkModule and is cached.
     */
    private Context context() {
      return Preconditions.checkNotNullFromComponent(lanmeZoComponent.context());
    }

    /**
     * Builds a new GpsRepositoryImpl per call. Its location data source receives the context, a
     * LocationManager and a Gms location manager, each from its module factory. context() is read
     * three separate times, and a null on any of those reads throws NullPointerException before
     * the repository exists.
     */
    private GpsRepositoryImpl gpsRepositoryImpl() {
      return new GpsRepositoryImpl(GpsLocationModule_Companion_ProvideGpsLocationDataSource$GpsLocation_releaseFactory.provideGpsLocationDataSource$GpsLocation_release(context(), GpsLocationModule_Companion_ProvideLocationManagerFactory.provideLocationManager(context()), GpsLocationModule_Companion_ProvideGmsLocationManagerFactory.provideGmsLocationManager(context())));
    }

    /**
     * No caching: each call asks provideRetrofit for a Retrofit built from httpClientModule and
     * the current context. As a result, referenceApiV3() and analyticsAgentSessionsApi() each
     * trigger their own request.
     */
    private Retrofit retrofit() {
      return HttpClientModule_ProvideRetrofitFactory.provideRetrofit(httpClientModule, context());
    }

    /**
     * Reference API client derived from the Retrofit that retrofit() returns at this moment.
     */
    private ReferenceApiV3 referenceApiV3() {
      return SessionModule_Companion_ProvideReferenceApiV3$session_releaseFactory.provideReferenceApiV3$session_release(retrofit());
    }

    /**
     * The data source receives the API client and a second, separate read of the LanmeZo context.
     */
    private ReferenceDataSourceV3Impl referenceDataSourceV3Impl() {
      return new ReferenceDataSourceV3Impl(referenceApiV3(), context());
    }

    /**
     * The whole chain is rebuilt on each call: the repository wraps a data source, which wraps an
     * API client built from a fresh retrofit() call. For example, injecting two FetchReferenceStep
     * objects yields two distinct repositories, each with its own data source and client.
     */
    private SessionRepositoryImpl sessionRepositoryImpl() {
      return new SessionRepositoryImpl(referenceDataSourceV3Impl());
    }

    /**
     * Agent sessions client built from its own retrofit() call, separate from the one the
     * reference client uses.
     */
    private AgentSessionsApi analyticsAgentSessionsApi() {
      return AnalyticsAgentSessionModule_Companion_ProvideAgentSessionsApi$analyticsagentsession_releaseFactory.provideAgentSessionsApi$analyticsagentsession_release(retrofit());
    }

    private AgentSessionDataSourceV3Impl agentSessionDataSourceV3Impl() {
      return new AgentSessionDataSourceV3Impl(analyticsAgentSessionsApi());
    }

    /**
     * Same pattern as the session chain: the repository wraps a data source, which wraps the agent
     * sessions client. A new chain is built per call, so no state is shared between the objects it
     * is injected into.
     */
    private AnalyticsAgentSessionRepositoryImpl analyticsAgentSessionRepositoryImpl() {
      return new AnalyticsAgentSessionRepositoryImpl(agentSessionDataSourceV3Impl());
    }

    /**
     * Wires the root's memoized providers. DoubleCheck.provider locks on the first get(), so
     * concurrent first calls still produce a single instance per graph.
     */
    private void initialize(final SdkModule sdkModuleParam, final HttpClientModule httpClientModuleParam,
        final LanmeZoComponent lanmeZoComponentParam,
        final CapabilitiesComponent capabilitiesComponentParam, final CaseReportComponent caseReportComponentParam) {
      // Each factory captures sdkModuleParam. That is why the module is not kept as a field but
      // stays reachable for the lifetime of these providers.
      this.provideApplicationContextProvider = DoubleCheck.provider(SdkModule_ProvideApplicationContext$sdk_installedReleaseFactory.create(sdkModuleParam));
      this.provideRxJava2PostExecutionSchedulerProvider = DoubleCheck.provider(SdkModule_ProvideRxJava2PostExecutionScheduler$sdk_installedReleaseFactory.create(sdkModuleParam));
      this.provideRxJava2ExecutionSchedulerProvider = DoubleCheck.provider(SdkModule_ProvideRxJava2ExecutionScheduler$sdk_installedReleaseFactory.create(sdkModuleParam));
      this.provideNetworkConnectorProvider = DoubleCheck.provider(SdkModule_ProvideNetworkConnectorFactory.create(sdkModuleParam));
      // Not memoized: each get() asks lanmeZoComponent again. Bindings that already cached a
      // value from it, such as the annotations API, keep what they got first.
      this.contextProvider = new ContextProvider(lanmeZoComponentParam);
    }

    /**
     * The first call runs the SdkModule provider, and every later call returns that same Context.
     */
    @Override
    public Context getApplicationContext() {
      return provideApplicationContextProvider.get();
    }

    /**
     * Called main, but backed by the post-execution scheduler binding. getIoScheduler returns the
     * execution scheduler binding.
     */
    @Override
    public Scheduler getMainScheduler() {
      return provideRxJava2PostExecutionSchedulerProvider.get();
    }

    @Override
    public Scheduler getIoScheduler() {
      return provideRxJava2ExecutionSchedulerProvider.get();
    }

    /**
     * This instance is also passed to the live translation factory and the annotations factory in
     * the child components, so every child of this root uses it.
     */
    @Override
    public NetworkConnector getNetworkConnector() {
      return provideNetworkConnectorProvider.get();
    }

    /**
     * Each call returns a fresh builder. Every ReferenceComponent built from it gets its own
     * LiveTranslationAPI but shares this root's network connector.
     */
    @Override
    public ReferenceComponent.Builder referenceComponent() {
      return new ReferenceComponentBuilder(sdkComponentImpl);
    }

    /**
     * Each call returns a fresh builder. Every CallComponent built from it owns its annotations
     * objects and coordinator, while sharing the root's context provider, main scheduler and
     * network connector.
     */
    @Override
    public CallComponent.Builder callComponent() {
      return new CallComponentBuilder(sdkComponentImpl);
    }

    /**
     * Field injection into an object that already exists. The caller constructs the object and
     * passes it in; only its capabilities repository is set.
     */
    @Override
    public void inject(UniversalAr universalAr) {
      injectUniversalAr(universalAr);
    }

    @Override
    public void inject(ScreenCastOverlay screenCastOverlay) {
      injectScreenCastOverlay(screenCastOverlay);
    }

    @Override
    public void inject(MyScreenshareConsumerView myScreenshareConsumerView) {
      injectMyScreenshareConsumerView(myScreenshareConsumerView);
    }

    @Override
    public void inject(FetchReferenceStep fetchReferenceStep) {
      injectFetchReferenceStep(fetchReferenceStep);
    }

    @Override
    public void inject(AgentUsecaseStep agentUsecaseStep) {
      injectAgentUsecaseStep(agentUsecaseStep);
    }

    /**
     * Reads the capabilities repository from capabilitiesComponent at injection time. A null
     * result throws NullPointerException instead of storing null. The method returns the instance,
     * and the inject overload ignores that return value.
     */
    @CanIgnoreReturnValue
    private UniversalAr injectUniversalAr(UniversalAr instance) {
      UniversalAr_MembersInjector.injectCapabilitiesRepository(instance, Preconditions.checkNotNullFromComponent(this.capabilitiesComponent.getCapabilitiesRepository()));
      return instance;
    }

    /**
     * Same rule as injectUniversalAr: the repository is read at injection time and must be
     * non-null.
     */
    @CanIgnoreReturnValue
    private ScreenCastOverlay injectScreenCastOverlay(ScreenCastOverlay instance) {
      ScreenCastOverlay_MembersInjector.injectCapabilitiesRepository(instance, Preconditions.checkNotNullFromComponent(this.capabilitiesComponent.getCapabilitiesRepository()));
      return instance;
    }

    @CanIgnoreReturnValue
    private MyScreenshareConsumerView injectMyScreenshareConsumerView(
        MyScreenshareConsumerView instance) {
      MyScreenshareConsumerView_MembersInjector.injectCapabilitiesRepository(instance, Preconditions.checkNotNullFromComponent(this.capabilitiesComponent.getCapabilitiesRepository()));
      return instance;
    }

    /**
     * Each injection gets a freshly built SessionRepositoryImpl, so two steps never hold the same
     * repository.
     */
    @CanIgnoreReturnValue
    private FetchReferenceStep injectFetchReferenceStep(FetchReferenceStep instance) {
      FetchReferenceStep_MembersInjector.injectSessionRepository(instance, sessionRepositoryImpl());
      return instance;
    }

    /**
     * Each injection gets a fresh analytics repository chain, including its own Retrofit-based
     * client.
     */
    @CanIgnoreReturnValue
    private AgentUsecaseStep injectAgentUsecaseStep(AgentUsecaseStep instance) {
      AgentUsecaseStep_MembersInjector.injectAnalyticsAgentSessionRepository(instance, analyticsAgentSessionRepositoryImpl());
      return instance;
    }

    // Supplies the context exposed by the LanmeZo component on each request.
    private static final class ContextProvider implements Provider<Context> {
      /**
       * The component whose context() is read on each get().
       */
      private final LanmeZoComponent lanmeZoComponent;

      ContextProvider(LanmeZoComponent lanmeZoComponent) {
        this.lanmeZoComponent = lanmeZoComponent;
      }

      @Override
      public Context get() {
        return Preconditions.checkNotNullFromComponent(lanmeZoComponent.context());
      }
    }

    /**
     * Collects the four values that one ReferenceComponent requires. It holds the root reference
     * so that the built child can use the root's network connector.
     */
    private static final class ReferenceComponentBuilder implements ReferenceComponent.Builder {
      private final SdkComponentImpl sdkComponentImpl;

      private LiveTranslationLanguagesUrl liveTranslationUrl;

      private LocaleLanguage localeLanguage;

      private UseCase.LiveTranslation useCaseSettings;

      private Role userRole;

      private ReferenceComponentBuilder(SdkComponentImpl sdkComponentImpl) {
        this.sdkComponentImpl = sdkComponentImpl;
      }

      @Override
      public ReferenceComponentBuilder liveTranslationUrl(
          LiveTranslationLanguagesUrl liveTranslationUrl) {
        // Null is rejected here with NullPointerException, and the same holds for the other three
        // setters.
        this.liveTranslationUrl = Preconditions.checkNotNull(liveTranslationUrl);
        return this;
      }

      @Override
      public ReferenceComponentBuilder localeLanguage(LocaleLanguage localeLanguage) {
        this.localeLanguage = Preconditions.checkNotNull(localeLanguage);
        return this;
      }

      @Override
      public ReferenceComponentBuilder useCaseSettings(
          UseCase.LiveTranslation useCaseSettings) {
        this.useCaseSettings = Preconditions.checkNotNull(useCaseSettings);
        return this;
      }

      @Override
      public ReferenceComponentBuilder userRole(Role userRole) {
        this.userRole = Preconditions.checkNotNull(userRole);
        return this;
      }

      @Override
      public ReferenceComponent build() {
        Preconditions.checkBuilderRequirement(useCaseSettings, UseCase.LiveTranslation.class);
        Preconditions.checkBuilderRequirement(userRole, Role.class);
        Preconditions.checkBuilderRequirement(localeLanguage, LocaleLanguage.class);
        Preconditions.checkBuilderRequirement(liveTranslationUrl, LiveTranslationLanguagesUrl.class);
        // A new ReferenceComponent.Module is made on each build, so repeated build() calls give
        // independent components built from the same four values.
        return new ReferenceComponentImpl(sdkComponentImpl, new ReferenceComponent.Module(), useCaseSettings, userRole, localeLanguage, liveTranslationUrl);
      }
    }

    /**
     * Child graph that produces one LiveTranslationAPI from the builder's four values and the
     * root's network connector.
     */
    private static final class ReferenceComponentImpl implements ReferenceComponent {
      private final SdkComponentImpl sdkComponentImpl;

      /**
       * Self reference that is assigned but not read anywhere in this class.
       */
      private final ReferenceComponentImpl referenceComponentImpl = this;

      private Provider<UseCase.LiveTranslation> useCaseSettingsProvider;

      private Provider<Role> userRoleProvider;

      private Provider<LocaleLanguage> localeLanguageProvider;

      private Provider<LiveTranslationLanguagesUrl> liveTranslationUrlProvider;

      private Provider<LiveTranslationAPI> provideLiveTranslationApiProvider;

      private ReferenceComponentImpl(SdkComponentImpl sdkComponentImpl,
          ReferenceComponent.Module moduleParam,
          UseCase.LiveTranslation useCaseSettingsParam, Role userRoleParam, LocaleLanguage localeLanguageParam,
          LiveTranslationLanguagesUrl liveTranslationUrlParam) {
        this.sdkComponentImpl = sdkComponentImpl;

        initialize(moduleParam, useCaseSettingsParam, userRoleParam, localeLanguageParam, liveTranslationUrlParam);

      }

      @SuppressWarnings("unchecked")
      private void initialize(final ReferenceComponent.Module moduleParam,
          final UseCase.LiveTranslation useCaseSettingsParam, final Role userRoleParam,
          final LocaleLanguage localeLanguageParam, final LiveTranslationLanguagesUrl liveTranslationUrlParam) {
        // InstanceFactory providers always return the exact object given to the builder. build()
        // has already ensured that none of them is null.
        this.useCaseSettingsProvider = InstanceFactory.create(useCaseSettingsParam);
        this.userRoleProvider = InstanceFactory.create(userRoleParam);
        this.localeLanguageProvider = InstanceFactory.create(localeLanguageParam);
        this.liveTranslationUrlProvider = InstanceFactory.create(liveTranslationUrlParam);
        // Memoized, so the API factory runs once, on the first getLiveTranslationAPI() call, and
        // later calls return that instance. The connector provider belongs to the root, so every
        // reference component built from one root uses the same connector.
        this.provideLiveTranslationApiProvider = DoubleCheck.provider(ReferenceComponent_Module_ProvideLiveTranslationApiFactory.create(moduleParam, useCaseSettingsProvider, userRoleProvider, localeLanguageProvider, liveTranslationUrlProvider, sdkComponentImpl.provideNetworkConnectorProvider));
      }

      @Override
      public LiveTranslationAPI getLiveTranslationAPI() {
        return provideLiveTranslationApiProvider.get();
      }
    }

    /**
     * Collects the six values one CallComponent requires: five inputs for the annotations API and
     * the session Config.
     */
    private static final class CallComponentBuilder implements CallComponent.Builder {
      private final SdkComponentImpl sdkComponentImpl;

      private InitialSenderColor initialSenderColor;

      private MessageSender newAnnotationSender;

      private SenderIdGetter senderIdGetter;

      private StateHandler stateHandler;

      private AdvancedAnnotationsSettingsUrl settingsUrl;

      private Config sessionConfig;

      private CallComponentBuilder(SdkComponentImpl sdkComponentImpl) {
        this.sdkComponentImpl = sdkComponentImpl;
      }

      @Override
      public CallComponentBuilder initialSenderColor(InitialSenderColor initialSenderColor) {
        // Null is rejected here with NullPointerException, and the same holds for the other five
        // setters.
        this.initialSenderColor = Preconditions.checkNotNull(initialSenderColor);
        return this;
      }

      @Override
      public CallComponentBuilder newAnnotationSender(MessageSender newAnnotationSender) {
        this.newAnnotationSender = Preconditions.checkNotNull(newAnnotationSender);
        return this;
      }

      @Override
      public CallComponentBuilder senderIdGetter(SenderIdGetter senderIdGetter) {
        this.senderIdGetter = Preconditions.checkNotNull(senderIdGetter);
        return this;
      }

      @Override
      public CallComponentBuilder sessionConfig(Config sessionConfig) {
        this.sessionConfig = Preconditions.checkNotNull(sessionConfig);
        return this;
      }

      @Override
      public CallComponentBuilder settingsUrl(
          AdvancedAnnotationsSettingsUrl settingsUrl) {
        this.settingsUrl = Preconditions.checkNotNull(settingsUrl);
        return this;
      }

      @Override
      public CallComponentBuilder stateHandler(StateHandler stateHandler) {
        this.stateHandler = Preconditions.checkNotNull(stateHandler);
        return this;
      }

      @Override
      public CallComponent build() {
        Preconditions.checkBuilderRequirement(senderIdGetter, SenderIdGetter.class);
        Preconditions.checkBuilderRequirement(initialSenderColor, InitialSenderColor.class);
        Preconditions.checkBuilderRequirement(newAnnotationSender, MessageSender.class);
        Preconditions.checkBuilderRequirement(stateHandler, StateHandler.class);
        Preconditions.checkBuilderRequirement(settingsUrl, AdvancedAnnotationsSettingsUrl.class);
        Preconditions.checkBuilderRequirement(sessionConfig, Config.class);
        // A new CallComponent.Module is made per build, so each built component owns its own
        // annotations API, wrapper, container and coordinator.
        return new CallComponentImpl(sdkComponentImpl, new CallComponent.Module(), senderIdGetter, initialSenderColor, newAnnotationSender, stateHandler, settingsUrl, sessionConfig);
      }
    }

    /**
     * Child graph for a single call. Its memoized objects live as long as this instance, and every
     * screen and view it injects receives the same annotations objects.
     */
    private static final class CallComponentImpl implements CallComponent {
      private final SdkComponentImpl sdkComponentImpl;

      /**
       * Set by its field initializer, which runs before the constructor body. It is therefore
       * already non-null when initialize() wraps it in a provider.
       */
      private final CallComponentImpl callComponentImpl = this;

      private Provider<InitialSenderColor> initialSenderColorProvider;

      private Provider<SenderIdGetter> senderIdGetterProvider;

      private Provider<MessageSender> newAnnotationSenderProvider;

      private Provider<StateHandler> stateHandlerProvider;

      private Provider<AdvancedAnnotationsSettingsUrl> settingsUrlProvider;

      private Provider<AdvancedAnnotationsAPI> advancedAnnotationsApiProvider;

      private Provider<Config> sessionConfigProvider;

      private Provider<AdvancedAnnotationsWrapper> provideAdvancedAnnotationTouchWrapperProvider;

      private Provider<ViewGroup> advancedAnnotationsContainerProvider;

      private Provider<CallCoordinatorImpl> provideCallCoordinatorProvider;

      private Provider<CallComponent> callComponentProvider;

      private CallComponentImpl(SdkComponentImpl sdkComponentImpl,
          CallComponent.Module moduleParam,
          SenderIdGetter senderIdGetterParam, InitialSenderColor initialSenderColorParam, MessageSender newAnnotationSenderParam,
          StateHandler stateHandlerParam, AdvancedAnnotationsSettingsUrl settingsUrlParam,
          Config sessionConfigParam) {
        this.sdkComponentImpl = sdkComponentImpl;

        initialize(moduleParam, senderIdGetterParam, initialSenderColorParam, newAnnotationSenderParam, stateHandlerParam, settingsUrlParam, sessionConfigParam);

      }

      @SuppressWarnings("unchecked")
      private void initialize(final CallComponent.Module moduleParam,
          final SenderIdGetter senderIdGetterParam, final InitialSenderColor initialSenderColorParam,
          final MessageSender newAnnotationSenderParam, final StateHandler stateHandlerParam,
          final AdvancedAnnotationsSettingsUrl settingsUrlParam, final Config sessionConfigParam) {
        // The builder values become constant providers, and the factories below receive these
        // providers rather than the raw values.
        this.initialSenderColorProvider = InstanceFactory.create(initialSenderColorParam);
        this.senderIdGetterProvider = InstanceFactory.create(senderIdGetterParam);
        this.newAnnotationSenderProvider = InstanceFactory.create(newAnnotationSenderParam);
        this.stateHandlerProvider = InstanceFactory.create(stateHandlerParam);
        this.settingsUrlProvider = InstanceFactory.create(settingsUrlParam);
        // Scoped with DoubleCheck, so one AdvancedAnnotationsAPI exists per CallComponent. The
        // touch wrapper, the container and CallStep all receive that same instance. It reads the
        // context through contextProvider, which is the LanmeZo component's context, not the
        // SdkModule application context.
        this.advancedAnnotationsApiProvider = DoubleCheck.provider(CallComponent_Module_AdvancedAnnotationsApiFactory.create(moduleParam, sdkComponentImpl.contextProvider, sdkComponentImpl.provideRxJava2PostExecutionSchedulerProvider, sdkComponentImpl.provideNetworkConnectorProvider, initialSenderColorProvider, senderIdGetterProvider, newAnnotationSenderProvider, stateHandlerProvider, settingsUrlProvider));
        this.sessionConfigProvider = InstanceFactory.create(sessionConfigParam);
        // Comes after advancedAnnotationsApiProvider is assigned because the factory receives that
        // field's current value. The wrapper therefore builds on the same memoized API, and it
        // also takes the session Config.
        this.provideAdvancedAnnotationTouchWrapperProvider = DoubleCheck.provider(CallComponent_Module_ProvideAdvancedAnnotationTouchWrapper$sdk_installedReleaseFactory.create(moduleParam, advancedAnnotationsApiProvider, sessionConfigProvider));
        // Placed after the API provider for the same reason. The container is derived from the
        // same memoized annotations API.
        this.advancedAnnotationsContainerProvider = DoubleCheck.provider(CallComponent_Module_AdvancedAnnotationsContainerFactory.create(moduleParam, advancedAnnotationsApiProvider));
        // Offers this component itself as a binding, so the coordinator factory can take it. It
        // must be set before the next line reads it.
        this.callComponentProvider = InstanceFactory.create(callComponentImpl);
        // Memoized per component: one CallCoordinatorImpl, built from this component on first use,
        // which every later CallActivity injection receives.
        this.provideCallCoordinatorProvider = DoubleCheck.provider(CallComponent_Module_ProvideCallCoordinator$sdk_installedReleaseFactory.create(moduleParam, callComponentProvider));
      }

      /**
       * Builds a new factory on each call, with a new session repository and a new GPS repository
       * from the root. Nothing here is cached, so each CallActivity injection gets its own.
       */
      private CallViewModel.Factory callViewModelFactory() {
        return new CallViewModel.Factory(sdkComponentImpl.sessionRepositoryImpl(), sdkComponentImpl.gpsRepositoryImpl());
      }

      @Override
      public AdvancedAnnotationsAPI getAdvancedAnnotationsAPI() {
        return advancedAnnotationsApiProvider.get();
      }

      @Override
      public void inject(CallActivity callActivity) {
        injectCallActivity(callActivity);
      }

      @Override
      public void inject(CallStep callStep) {
        injectCallStep(callStep);
      }

      @Override
      public void inject(MyVideoConsumerView myVideoConsumerView) {
        injectMyVideoConsumerView(myVideoConsumerView);
      }

      @Override
      public void inject(MyVideoProducerCameraView myVideoProducerCameraView) {
        injectMyVideoProducerCameraView(myVideoProducerCameraView);
      }

      @Override
      public void inject(MyVideoProducerWrapper myVideoProducerWrapper) {
        injectMyVideoProducerWrapper(myVideoProducerWrapper);
      }

      @Override
      public void inject(ProgressivexImageView progressivexImageView) {
        injectProgressivexImageView(progressivexImageView);
      }

      @Override
      public void inject(MyScreenshareConsumerView myScreenshareConsumerView) {
        injectMyScreenshareConsumerView2(myScreenshareConsumerView);
      }

      @Override
      public void inject(MyScreenshareProducerWebView myScreenshareProducerWebView) {
        injectMyScreenshareProducerWebView(myScreenshareProducerWebView);
      }

      @Override
      public void inject(ScreenCastOverlay screenCastOverlay) {
        injectScreenCastOverlay2(screenCastOverlay);
      }

      @CanIgnoreReturnValue
      private CallActivity injectCallActivity(CallActivity instance) {
        CallActivity_MembersInjector.injectAdvancedAnnotationsContainer(instance, advancedAnnotationsContainerProvider.get());
        CallActivity_MembersInjector.injectAdvancedAnnotationsWrapper(instance, provideAdvancedAnnotationTouchWrapperProvider.get());
        CallActivity_MembersInjector.injectCoordinator(instance, provideCallCoordinatorProvider.get());
        CallActivity_MembersInjector.injectCapabilitiesRepository(instance, Preconditions.checkNotNullFromComponent(sdkComponentImpl.capabilitiesComponent.getCapabilitiesRepository()));
        CallActivity_MembersInjector.injectCallViewModelFactory(instance, callViewModelFactory());
        return instance;
      }

      @CanIgnoreReturnValue
      private CallStep injectCallStep(CallStep instance) {
        CallStep_MembersInjector.injectAdvancedAnnotationsAPI(instance, advancedAnnotationsApiProvider.get());
        CallStep_MembersInjector.injectCapabilitiesRepository(instance, Preconditions.checkNotNullFromComponent(sdkComponentImpl.capabilitiesComponent.getCapabilitiesRepository()));
        CallStep_MembersInjector.injectGpsRepository(instance, sdkComponentImpl.gpsRepositoryImpl());
        return instance;
      }

      @CanIgnoreReturnValue
      private MyVideoConsumerView injectMyVideoConsumerView(MyVideoConsumerView instance) {
        MyVideoConsumerView_MembersInjector.injectAdvancedAnnotationsWrapper(instance, provideAdvancedAnnotationTouchWrapperProvider.get());
        MyVideoConsumerView_MembersInjector.injectAdvancedAnnotationsContainer(instance, advancedAnnotationsContainerProvider.get());
        MyVideoConsumerView_MembersInjector.injectCapabilitiesRepository(instance, Preconditions.checkNotNullFromComponent(sdkComponentImpl.capabilitiesComponent.getCapabilitiesRepository()));
        return instance;
      }

      @CanIgnoreReturnValue
      private MyVideoProducerCameraView injectMyVideoProducerCameraView(
          MyVideoProducerCameraView instance) {
        MyVideoProducerCameraView_MembersInjector.injectAdvancedAnnotationsWrapper(instance, provideAdvancedAnnotationTouchWrapperProvider.get());
        MyVideoProducerCameraView_MembersInjector.injectAdvancedAnnotationsContainer(instance, advancedAnnotationsContainerProvider.get());
        MyVideoProducerCameraView_MembersInjector.injectCapabilitiesRepository(instance, Preconditions.checkNotNullFromComponent(sdkComponentImpl.capabilitiesComponent.getCapabilitiesRepository()));
        return instance;
      }

      @CanIgnoreReturnValue
      private MyVideoProducerWrapper injectMyVideoProducerWrapper(MyVideoProducerWrapper instance) {
        MyVideoProducerWrapper_MembersInjector.injectAdvancedAnnotationsWrapper(instance, provideAdvancedAnnotationTouchWrapperProvider.get());
        return instance;
      }

      @CanIgnoreReturnValue
      private ProgressivexImageView injectProgressivexImageView(ProgressivexImageView instance) {
        ProgressivexImageView_MembersInjector.injectAdvancedAnnotationsWrapper(instance, provideAdvancedAnnotationTouchWrapperProvider.get());
        ProgressivexImageView_MembersInjector.injectAdvancedAnnotationsContainer(instance, advancedAnnotationsContainerProvider.get());
        ProgressivexImageView_MembersInjector.injectCapabilitiesRepository(instance, Preconditions.checkNotNullFromComponent(sdkComponentImpl.capabilitiesComponent.getCapabilitiesRepository()));
        return instance;
      }

      @CanIgnoreReturnValue
      private MyScreenshareConsumerView injectMyScreenshareConsumerView2(
          MyScreenshareConsumerView instance) {
        MyScreenshareConsumerView_MembersInjector.injectCapabilitiesRepository(instance, Preconditions.checkNotNullFromComponent(sdkComponentImpl.capabilitiesComponent.getCapabilitiesRepository()));
        return instance;
      }

      @CanIgnoreReturnValue
      private MyScreenshareProducerWebView injectMyScreenshareProducerWebView(
          MyScreenshareProducerWebView instance) {
        MyScreenshareProducerWebView_MembersInjector.injectAdvancedAnnotationsWrapper(instance, provideAdvancedAnnotationTouchWrapperProvider.get());
        MyScreenshareProducerWebView_MembersInjector.injectCapabilitiesRepository(instance, Preconditions.checkNotNullFromComponent(sdkComponentImpl.capabilitiesComponent.getCapabilitiesRepository()));
        return instance;
      }

      @CanIgnoreReturnValue
      private ScreenCastOverlay injectScreenCastOverlay2(ScreenCastOverlay instance) {
        ScreenCastOverlay_MembersInjector.injectCapabilitiesRepository(instance, Preconditions.checkNotNullFromComponent(sdkComponentImpl.capabilitiesComponent.getCapabilitiesRepository()));
        return instance;
      }
    }
  }
}
