/*
 * Wires the live translation feature's object graph with Dagger: a builder collects five required
 * inputs, and a root component turns them into objects that are created lazily and kept once per
 * component. Three child components, for history, live sentences and the settings panel, are built
 * from that root on demand. Builder values become constant providers, then feed module factory
 * methods wrapped in DoubleCheck, so each object is made on its first get() and reused after that.
 * Child components hold the root and read its provider fields directly, so every child built from
 * one root shares that root's translation interactor. Providers must be assigned in dependency
 * order, because each factory keeps the provider objects it is given when it is created.
 */
package com.lanmezo.livetranslation;

import android.view.ViewGroup;

import com.lanmezo.libraries.archi.nucleus.NucleusInteractor;
import com.lanmezo.libraries.archi.nucleus.NucleusInteractorImpl;
import com.lanmezo.libraries.network.NetworkConnector;
import com.lanmezo.livetranslation.data.API;
import com.lanmezo.livetranslation.domain.LiveTranslationInteractor;
import com.lanmezo.livetranslation.domain.LiveTranslationRepository;
import com.lanmezo.livetranslation.domain.LiveTranslationSettings;
import com.lanmezo.livetranslation.domain.StartStopTranslation;
import com.lanmezo.livetranslation.domain.TextSizeSelector;
import com.lanmezo.livetranslation.history.HistoryComponent;
import com.lanmezo.livetranslation.history.HistoryComponent_Module_ProvideCoordinator$livetranslation_releaseFactory;
import com.lanmezo.livetranslation.history.HistoryComponent_Module_ProvideCoordinatorImpl$livetranslation_releaseFactory;
import com.lanmezo.livetranslation.history.HistoryComponent_Module_ProvideInteractorFactory;
import com.lanmezo.livetranslation.history.HistoryComponent_Module_ProvideInteractorImplFactory;
import com.lanmezo.livetranslation.history.HistoryComponent_Module_ProvideViewHolder$livetranslation_releaseFactory;
import com.lanmezo.livetranslation.history.HistoryCoordinator;
import com.lanmezo.livetranslation.history.HistoryCoordinatorImpl;
import com.lanmezo.livetranslation.history.HistoryInteractor;
import com.lanmezo.livetranslation.history.HistoryViewHolder;
import com.lanmezo.livetranslation.live.LiveSentencesComponent;
import com.lanmezo.livetranslation.live.LiveSentencesComponent_Module_ProvideCoordinatorImplFactory;
import com.lanmezo.livetranslation.live.LiveSentencesComponent_Module_ProvideInteractorFactory;
import com.lanmezo.livetranslation.live.LiveSentencesComponent_Module_ProvideInteractorImplFactory;
import com.lanmezo.livetranslation.live.LiveSentencesComponent_Module_ProvideViewHolderFactory;
import com.lanmezo.livetranslation.live.LiveSentencesCoordinatorImpl;
import com.lanmezo.livetranslation.live.LiveSentencesInteractor;
import com.lanmezo.livetranslation.live.LiveSentencesViewHolder;
import com.lanmezo.livetranslation.settings.SettingsPanelComponent;
import com.lanmezo.livetranslation.settings.SettingsPanelComponent_Module_ProvideCoordinatorImpl$livetranslation_releaseFactory;
import com.lanmezo.livetranslation.settings.SettingsPanelComponent_Module_ProvideInteractorFactory;
import com.lanmezo.livetranslation.settings.SettingsPanelComponent_Module_ProvideInteractorImplFactory;
import com.lanmezo.livetranslation.settings.SettingsPanelComponent_Module_ProvideStartStopTranslationFactory;
import com.lanmezo.livetranslation.settings.SettingsPanelComponent_Module_ProvideTextSizeSelectorFactory;
import com.lanmezo.livetranslation.settings.SettingsPanelComponent_Module_ProvideViewHolder$livetranslation_releaseFactory;
import com.lanmezo.livetranslation.settings.SettingsPanelCoordinatorImpl;
import com.lanmezo.livetranslation.settings.SettingsPanelInteractor;
import com.lanmezo.livetranslation.settings.SettingsPanelViewHolder;
import com.lanmezo.session.Reference;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The class is never instantiated; builder() is the only way in, and every object is reached
 * through the Provider fields of the nested component classes.
 */
@SuppressWarnings("unchecked")
@DaggerGenerated
public final class DaggerLiveTranslationComponent {
  private DaggerLiveTranslationComponent() {}

  /**
   * Returns a fresh builder on each call. Builders share no state, so two builds give two
   * independent graphs, each with its own cached settings, repository and interactor.
   */
  public static LiveTranslationComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Collects the root inputs. Each setter throws NullPointerException at once on null through
   * Preconditions.checkNotNull. Calling a setter again replaces the earlier value.
   */
  private static final class Builder implements LiveTranslationComponent.Builder {
    /**
     * All five fields stay null until their setter runs, and build() relies on that null to detect
     * a missing input.
     */
    private LiveTranslationAPI.LiveTranslationLanguagesUrl liveTranslationUrl;

    private LiveTranslationAPI.LocaleLanguage localLanguage;

    private NetworkConnector networkConnector;

    private Reference.UseCase.LiveTranslation useCaseSettings;

    private LiveTranslationAPI.Role userRole;

    @Override
    public Builder liveTranslationUrl(LiveTranslationAPI.LiveTranslationLanguagesUrl url) {
      this.liveTranslationUrl = Preconditions.checkNotNull(url);
      return this;
    }

    @Override
    public Builder localLanguage(LiveTranslationAPI.LocaleLanguage language) {
      this.localLanguage = Preconditions.checkNotNull(language);
      return this;
    }

    @Override
    public Builder networkConnector(NetworkConnector connector) {
      this.networkConnector = Preconditions.checkNotNull(connector);
      return this;
    }

    @Override
    public Builder useCaseSettings(Reference.UseCase.LiveTranslation translation) {
      this.useCaseSettings = Preconditions.checkNotNull(translation);
      return this;
    }

    @Override
    public Builder userRole(LiveTranslationAPI.Role role) {
      this.userRole = Preconditions.checkNotNull(role);
      return this;
    }

    @Override
    public LiveTranslationComponent build() {
      // The checks run in this order and throw IllegalStateException at the first null. So if
      // userRole and networkConnector are both unset, the error names LiveTranslationAPI.Role. The
      // builder is not cleared, so build() can run again and gives a separate component with its
      // own Module and its own cached objects.
      Preconditions.checkBuilderRequirement(useCaseSettings, Reference.UseCase.LiveTranslation.class);
      Preconditions.checkBuilderRequirement(userRole, LiveTranslationAPI.Role.class);
      Preconditions.checkBuilderRequirement(localLanguage, LiveTranslationAPI.LocaleLanguage.class);
      Preconditions.checkBuilderRequirement(liveTranslationUrl, LiveTranslationAPI.LiveTranslationLanguagesUrl.class);
      Preconditions.checkBuilderRequirement(networkConnector, NetworkConnector.class);
      // The arguments follow the constructor order (translation, role, language, url, connector),
      // which differs from the order of the setters.
      return new LiveTranslationComponentImpl(new LiveTranslationComponent.Module(), useCaseSettings, userRole, localLanguage, liveTranslationUrl, networkConnector);
    }
  }

  /**
   * Holds one provider per binding. Objects are created on the first get() and then cached for the
   * life of this instance, so a caller that keeps the component keeps the same settings,
   * repository, interactor and API.
   */
  private static final class LiveTranslationComponentImpl implements LiveTranslationComponent {
    /**
     * A field initializer runs before the constructor body, so initialize can already wrap this
     * instance in a provider, and the child builders receive this same reference.
     */
    private final LiveTranslationComponentImpl liveTranslationComponentImpl = this;

    private Provider<Reference.UseCase.LiveTranslation> useCaseSettingsProvider;

    private Provider<LiveTranslationAPI.Role> userRoleProvider;

    private Provider<LiveTranslationAPI.LocaleLanguage> localLanguageProvider;

    private Provider<LiveTranslationSettings> provideSettingsProvider;

    private Provider<NetworkConnector> networkConnectorProvider;

    private Provider<API> provideNetworkApiProvider;

    private Provider<LiveTranslationAPI.LiveTranslationLanguagesUrl> liveTranslationUrlProvider;

    private Provider<LiveTranslationRepository> provideRepositoryProvider;

    /**
     * These fields are private, but nested classes of the same top-level class can read them. That
     * is how the child components reach provideInteractorImplProvider and
     * provideInteractorProvider.
     */
    private Provider<NucleusInteractorImpl<LiveTranslationInteractor.State>> provideInteractorImplProvider;

    private Provider<LiveTranslationComponent> liveTranslationComponentProvider;

    private Provider<LiveTranslationAPI> provideAPIProvider;

    private Provider<NucleusInteractor<LiveTranslationInteractor.State>> provideInteractorProvider;

    private LiveTranslationComponentImpl(LiveTranslationComponent.Module module,
        Reference.UseCase.LiveTranslation translation, LiveTranslationAPI.Role role,
        LiveTranslationAPI.LocaleLanguage language, LiveTranslationAPI.LiveTranslationLanguagesUrl url,
         NetworkConnector connector) {

      initialize(module, translation, role, language, url, connector);

    }

    /**
     * The order of assignments is set by the dependencies. Each factory's create call stores the
     * provider objects passed to it, so a field must be assigned before any line that passes it
     * on. A field passed while still null would leave the factory without a usable dependency.
     */
    private void initialize(LiveTranslationComponent.Module module,
        Reference.UseCase.LiveTranslation translation, LiveTranslationAPI.Role role,
        LiveTranslationAPI.LocaleLanguage language, LiveTranslationAPI.LiveTranslationLanguagesUrl url,
         NetworkConnector connector) {
      // The builder's values are wrapped as constant providers so they can be passed wherever a
      // factory expects a Provider.
      this.useCaseSettingsProvider = InstanceFactory.create(translation);
      this.userRoleProvider = InstanceFactory.create(role);
      this.localLanguageProvider = InstanceFactory.create(language);
      // Settings are built from the use case settings, the role and the locale language.
      // DoubleCheck caches the first result, so the module method is not asked again once it has
      // succeeded.
      this.provideSettingsProvider = DoubleCheck.provider(LiveTranslationComponent_Module_ProvideSettingsFactory.create(module, useCaseSettingsProvider, userRoleProvider, localLanguageProvider));
      this.networkConnectorProvider = InstanceFactory.create(connector);
      // The network API depends only on the connector. The repository on the next lines combines
      // it with the languages URL.
      this.provideNetworkApiProvider = DoubleCheck.provider(LiveTranslationComponent_Module_ProvideNetworkApiFactory.create(module, networkConnectorProvider));
      this.liveTranslationUrlProvider = InstanceFactory.create(url);
      this.provideRepositoryProvider = DoubleCheck.provider(LiveTranslationComponent_Module_ProvideRepositoryFactory.create(module, provideNetworkApiProvider, liveTranslationUrlProvider));
      // The interactor implementation combines settings and repository. The settings panel reads
      // this provider field directly for its start/stop and text size helpers.
      this.provideInteractorImplProvider = DoubleCheck.provider(LiveTranslationComponent_Module_ProvideInteractorImplFactory.create(module, provideSettingsProvider, provideRepositoryProvider));
      // Wraps this component itself so the API factory can take the component as one of its
      // dependencies.
      this.liveTranslationComponentProvider = InstanceFactory.create(liveTranslationComponentImpl);
      this.provideAPIProvider = DoubleCheck.provider(LiveTranslationComponent_Module_ProvideAPIFactory.create(module, provideInteractorImplProvider, provideSettingsProvider, liveTranslationComponentProvider));
      // The interactor is produced by the module from the cached implementation provider. History,
      // live sentences and the settings panel all take this provider as a dependency.
      this.provideInteractorProvider = DoubleCheck.provider(LiveTranslationComponent_Module_ProvideInteractorFactory.create(module, provideInteractorImplProvider));
    }

    /**
     * The first call sets off the whole chain. The API needs the interactor implementation, which
     * needs settings (use case, role, language) and the repository (network API from the
     * connector, plus the URL). Later calls return the cached API.
     */
    @Override
    public LiveTranslationAPI getLiveTranslationAPI() {
      return provideAPIProvider.get();
    }

    /**
     * Each call returns a new builder bound to this root. Several history components can therefore
     * exist at once, each with its own coordinator and view holder but all using this root's
     * interactor.
     */
    @Override
    public HistoryComponent.Builder history() {
      return new HistoryComponentBuilder(liveTranslationComponentImpl);
    }

    /**
     * Like history(), each call gives a new builder whose component reads this root's interactor
     * provider.
     */
    @Override
    public LiveSentencesComponent.Builder liveSentences() {
      return new LiveSentencesComponentBuilder(liveTranslationComponentImpl);
    }

    /**
     * Settings panels built from here also reach this root's interactor implementation, through
     * the start/stop and text size helpers.
     */
    @Override
    public SettingsPanelComponent.Builder settingsPanel() {
      return new SettingsPanelComponentBuilder(liveTranslationComponentImpl);
    }

    /**
     * Needs a root view and a close callback. Both setters reject null, and build() names rootView
     * first if both are missing.
     */
    private static final class HistoryComponentBuilder implements HistoryComponent.Builder {
      private final LiveTranslationComponentImpl liveTranslationComponentImpl;

      private ViewGroup rootView;

      private LiveTranslationAPI.CloseHistory closeFeature;

      private HistoryComponentBuilder(LiveTranslationComponentImpl liveTranslationComponentImpl) {
        this.liveTranslationComponentImpl = liveTranslationComponentImpl;
      }

      @Override
      public HistoryComponentBuilder closeFeature(LiveTranslationAPI.CloseHistory history) {
        this.closeFeature = Preconditions.checkNotNull(history);
        return this;
      }

      @Override
      public HistoryComponentBuilder rootView(ViewGroup group) {
        this.rootView = Preconditions.checkNotNull(group);
        return this;
      }

      @Override
      public HistoryComponent build() {
        Preconditions.checkBuilderRequirement(rootView, ViewGroup.class);
        Preconditions.checkBuilderRequirement(closeFeature, LiveTranslationAPI.CloseHistory.class);
        return new HistoryComponentImpl(liveTranslationComponentImpl, new HistoryComponent.Module(), rootView, closeFeature);
      }
    }

    /**
     * build() checks rootView, then closeFeature, then openHistory, and throws for the first one
     * that is unset. Values stay in the builder after build(), so a second call makes another
     * panel component.
     */
    private static final class SettingsPanelComponentBuilder implements SettingsPanelComponent.Builder {
      private final LiveTranslationComponentImpl liveTranslationComponentImpl;

      private ViewGroup rootView;

      private LiveTranslationAPI.CloseSettings closeFeature;

      private LiveTranslationAPI.OpenHistory openHistory;

      private SettingsPanelComponentBuilder(LiveTranslationComponentImpl liveTranslationComponentImpl) {
        this.liveTranslationComponentImpl = liveTranslationComponentImpl;
      }

      @Override
      public SettingsPanelComponentBuilder closeFeature(LiveTranslationAPI.CloseSettings settings) {
        this.closeFeature = Preconditions.checkNotNull(settings);
        return this;
      }

      @Override
      public SettingsPanelComponentBuilder openHistory(LiveTranslationAPI.OpenHistory history) {
        this.openHistory = Preconditions.checkNotNull(history);
        return this;
      }

      @Override
      public SettingsPanelComponentBuilder rootView(ViewGroup group) {
        this.rootView = Preconditions.checkNotNull(group);
        return this;
      }

      @Override
      public SettingsPanelComponent build() {
        Preconditions.checkBuilderRequirement(rootView, ViewGroup.class);
        Preconditions.checkBuilderRequirement(closeFeature, LiveTranslationAPI.CloseSettings.class);
        Preconditions.checkBuilderRequirement(openHistory, LiveTranslationAPI.OpenHistory.class);
        return new SettingsPanelComponentImpl(liveTranslationComponentImpl, new SettingsPanelComponent.Module(), rootView, closeFeature, openHistory);
      }
    }

    /**
     * Takes a LiveTranslationSettings.Enabled value from the caller, instead of the root's
     * LiveTranslationSettings binding, and passes it on to the live sentences interactor.
     */
    private static final class LiveSentencesComponentBuilder implements LiveSentencesComponent.Builder {
      private final LiveTranslationComponentImpl liveTranslationComponentImpl;

      private ViewGroup rootView;

      private LiveTranslationSettings.Enabled settings;

      private LiveSentencesComponentBuilder(LiveTranslationComponentImpl liveTranslationComponentImpl) {
        this.liveTranslationComponentImpl = liveTranslationComponentImpl;
      }

      @Override
      public LiveSentencesComponentBuilder rootView(ViewGroup group) {
        this.rootView = Preconditions.checkNotNull(group);
        return this;
      }

      @Override
      public LiveSentencesComponentBuilder settings(LiveTranslationSettings.Enabled enabled) {
        this.settings = Preconditions.checkNotNull(enabled);
        return this;
      }

      @Override
      public LiveSentencesComponent build() {
        Preconditions.checkBuilderRequirement(rootView, ViewGroup.class);
        Preconditions.checkBuilderRequirement(settings, LiveTranslationSettings.Enabled.class);
        return new LiveSentencesComponentImpl(liveTranslationComponentImpl, new LiveSentencesComponent.Module(), rootView, settings);
      }
    }
  }

  /**
   * Child graph for history. Its objects are cached per instance, and its interactor
   * implementation takes the root's interactor provider as a dependency.
   */
  private static final class HistoryComponentImpl implements HistoryComponent {
    private final LiveTranslationComponentImpl liveTranslationComponentImpl;

    /**
     * Set before the constructor body runs, so initialize can wrap this instance for the
     * coordinator factory.
     */
    private final HistoryComponentImpl historyComponentImpl = this;

    private Provider<HistoryComponent> historyComponentProvider;

    private Provider<ViewGroup> rootViewProvider;

    private Provider<LiveTranslationAPI.CloseHistory> closeFeatureProvider;

    private Provider<HistoryCoordinatorImpl> provideCoordinatorImpl$livetranslation_releaseProvider;

    private Provider<HistoryCoordinator> provideCoordinator$livetranslation_releaseProvider;

    private Provider<NucleusInteractorImpl<HistoryInteractor.State>> provideInteractorImplProvider;

    private Provider<NucleusInteractor<HistoryInteractor.State>> provideInteractorProvider;

    private Provider<HistoryViewHolder> provideViewHolder$livetranslation_releaseProvider;

    private HistoryComponentImpl(LiveTranslationComponentImpl liveTranslationComponentImpl,
        HistoryComponent.Module module, ViewGroup group, LiveTranslationAPI.CloseHistory history) {
      this.liveTranslationComponentImpl = liveTranslationComponentImpl;

      initialize(module, group, history);

    }

    /**
     * The coordinator implementation takes the component itself and the close callback. The
     * coordinator, interactor implementation, interactor and view holder follow in that order,
     * because each one needs the provider assigned just before it.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final HistoryComponent.Module module, final ViewGroup group,
        final LiveTranslationAPI.CloseHistory history) {
      this.rootViewProvider = InstanceFactory.create(group);
      this.historyComponentProvider = InstanceFactory.create(historyComponentImpl);
      this.closeFeatureProvider = InstanceFactory.create(history);
      this.provideCoordinatorImpl$livetranslation_releaseProvider = DoubleCheck.provider(HistoryComponent_Module_ProvideCoordinatorImpl$livetranslation_releaseFactory.create(module, historyComponentProvider, closeFeatureProvider));
      this.provideCoordinator$livetranslation_releaseProvider = DoubleCheck.provider(HistoryComponent_Module_ProvideCoordinator$livetranslation_releaseFactory.create(module, provideCoordinatorImpl$livetranslation_releaseProvider));
      // This reads the root's provider, not its value. The root's interactor is therefore created
      // only when the history interactor implementation is first requested.
      this.provideInteractorImplProvider = DoubleCheck.provider(HistoryComponent_Module_ProvideInteractorImplFactory.create(module, provideCoordinator$livetranslation_releaseProvider, liveTranslationComponentImpl.provideInteractorProvider));
      this.provideInteractorProvider = DoubleCheck.provider(HistoryComponent_Module_ProvideInteractorFactory.create(module, provideInteractorImplProvider));
      this.provideViewHolder$livetranslation_releaseProvider = DoubleCheck.provider(HistoryComponent_Module_ProvideViewHolder$livetranslation_releaseFactory.create(module, rootViewProvider, provideInteractorProvider));
    }

    @Override
    public HistoryViewHolder getViewHolder() {
      return provideViewHolder$livetranslation_releaseProvider.get();
    }

    /**
     * Returns the implementation type, while the view holder was given the interactor provider
     * that the module builds from this same cached implementation.
     */
    @Override
    public NucleusInteractorImpl<HistoryInteractor.State> getInteractor() {
      return provideInteractorImplProvider.get();
    }

    /**
     * The coordinator implementation is shared: the coordinator provider above is derived from
     * this same cached provider.
     */
    @Override
    public HistoryCoordinatorImpl getCoordinator() {
      return provideCoordinatorImpl$livetranslation_releaseProvider.get();
    }
  }

  /**
   * Unlike history and the settings panel, nothing in this graph depends on the coordinator. It is
   * assigned last and is created only when getCoordinator is called.
   */
  private static final class LiveSentencesComponentImpl implements LiveSentencesComponent {
    private final LiveTranslationComponentImpl liveTranslationComponentImpl;

    private final LiveSentencesComponentImpl liveSentencesComponentImpl = this;

    private Provider<LiveSentencesComponent> liveSentencesComponentProvider;

    private Provider<ViewGroup> rootViewProvider;

    private Provider<LiveTranslationSettings.Enabled> settingsProvider;

    private Provider<NucleusInteractorImpl<LiveSentencesInteractor.State>> provideInteractorImplProvider;

    private Provider<NucleusInteractor<LiveSentencesInteractor.State>> provideInteractorProvider;

    private Provider<LiveSentencesViewHolder> provideViewHolderProvider;

    private Provider<LiveSentencesCoordinatorImpl> provideCoordinatorImplProvider;

    private LiveSentencesComponentImpl(LiveTranslationComponentImpl liveTranslationComponentImpl,
        LiveSentencesComponent.Module module, ViewGroup group, LiveTranslationSettings.Enabled enabled) {
      this.liveTranslationComponentImpl = liveTranslationComponentImpl;

      initialize(module, group, enabled);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final LiveSentencesComponent.Module module, final ViewGroup group,
        final LiveTranslationSettings.Enabled enabled) {
      this.rootViewProvider = InstanceFactory.create(group);
      this.settingsProvider = InstanceFactory.create(enabled);
      // The interactor implementation depends on the root's shared interactor provider and on the
      // Enabled settings passed to the builder.
      this.provideInteractorImplProvider = DoubleCheck.provider(LiveSentencesComponent_Module_ProvideInteractorImplFactory.create(module, liveTranslationComponentImpl.provideInteractorProvider, settingsProvider));
      this.provideInteractorProvider = DoubleCheck.provider(LiveSentencesComponent_Module_ProvideInteractorFactory.create(module, provideInteractorImplProvider));
      // The view holder is built from the root view and the interactor that the module derives
      // from the implementation above.
      this.provideViewHolderProvider = DoubleCheck.provider(LiveSentencesComponent_Module_ProvideViewHolderFactory.create(module, rootViewProvider, provideInteractorProvider));
      // Only the coordinator factory needs the self provider, so it is created here rather than
      // first.
      this.liveSentencesComponentProvider = InstanceFactory.create(liveSentencesComponentImpl);
      this.provideCoordinatorImplProvider = DoubleCheck.provider(LiveSentencesComponent_Module_ProvideCoordinatorImplFactory.create(module, liveSentencesComponentProvider));
    }

    @Override
    public NucleusInteractorImpl<LiveSentencesInteractor.State> getInteractor() {
      return provideInteractorImplProvider.get();
    }

    @Override
    public LiveSentencesViewHolder getViewHolder() {
      return provideViewHolderProvider.get();
    }

    @Override
    public LiveSentencesCoordinatorImpl getCoordinator() {
      return provideCoordinatorImplProvider.get();
    }
  }

  /**
   * Connects to the root in two ways. The start/stop and text size helpers are built from the
   * root's interactor implementation, while this panel's own interactor implementation takes the
   * root's interactor provider.
   */
  private static final class SettingsPanelComponentImpl implements SettingsPanelComponent {
    private final LiveTranslationComponentImpl liveTranslationComponentImpl;

    private final SettingsPanelComponentImpl settingsPanelComponentImpl = this;

    private Provider<SettingsPanelComponent> settingsPanelComponentProvider;

    private Provider<ViewGroup> rootViewProvider;

    private Provider<LiveTranslationAPI.CloseSettings> closeFeatureProvider;

    private Provider<LiveTranslationAPI.OpenHistory> openHistoryProvider;

    private Provider<SettingsPanelCoordinatorImpl> provideCoordinatorImpl$livetranslation_releaseProvider;

    private Provider<StartStopTranslation> provideStartStopTranslationProvider;

    private Provider<TextSizeSelector> provideTextSizeSelectorProvider;

    private Provider<NucleusInteractorImpl<SettingsPanelInteractor.State>> provideInteractorImplProvider;

    private Provider<NucleusInteractor<SettingsPanelInteractor.State>> provideInteractorProvider;

    private Provider<SettingsPanelViewHolder> provideViewHolder$livetranslation_releaseProvider;

    private SettingsPanelComponentImpl(LiveTranslationComponentImpl liveTranslationComponentImpl,
        SettingsPanelComponent.Module module, ViewGroup group, LiveTranslationAPI.CloseSettings settings,
        LiveTranslationAPI.OpenHistory history) {
      this.liveTranslationComponentImpl = liveTranslationComponentImpl;

      initialize(module, group, settings, history);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SettingsPanelComponent.Module module, final ViewGroup group,
        final LiveTranslationAPI.CloseSettings settings, final LiveTranslationAPI.OpenHistory history) {
      this.rootViewProvider = InstanceFactory.create(group);
      this.settingsPanelComponentProvider = InstanceFactory.create(settingsPanelComponentImpl);
      this.closeFeatureProvider = InstanceFactory.create(settings);
      this.openHistoryProvider = InstanceFactory.create(history);
      // The coordinator implementation takes the component and both callbacks. It must exist
      // before the interactor implementation, which takes it as an input.
      this.provideCoordinatorImpl$livetranslation_releaseProvider = DoubleCheck.provider(SettingsPanelComponent_Module_ProvideCoordinatorImpl$livetranslation_releaseFactory.create(module, settingsPanelComponentProvider, closeFeatureProvider, openHistoryProvider));
      // Both helpers use the root's provideInteractorImplProvider, so they reach the same cached
      // root implementation that the root's API is built from.
      this.provideStartStopTranslationProvider = DoubleCheck.provider(SettingsPanelComponent_Module_ProvideStartStopTranslationFactory.create(module, liveTranslationComponentImpl.provideInteractorImplProvider));
      this.provideTextSizeSelectorProvider = DoubleCheck.provider(SettingsPanelComponent_Module_ProvideTextSizeSelectorFactory.create(module, liveTranslationComponentImpl.provideInteractorImplProvider));
      // Needs four providers, all assigned above: the root's interactor, the coordinator
      // implementation, and the start/stop and text size helpers.
      this.provideInteractorImplProvider = DoubleCheck.provider(SettingsPanelComponent_Module_ProvideInteractorImplFactory.create(module, liveTranslationComponentImpl.provideInteractorProvider, provideCoordinatorImpl$livetranslation_releaseProvider, provideStartStopTranslationProvider, provideTextSizeSelectorProvider));
      this.provideInteractorProvider = DoubleCheck.provider(SettingsPanelComponent_Module_ProvideInteractorFactory.create(module, provideInteractorImplProvider));
      // The view holder gets the root view and the panel interactor. Because this is the last
      // step, every provider it could need on get() is already in place.
      this.provideViewHolder$livetranslation_releaseProvider = DoubleCheck.provider(SettingsPanelComponent_Module_ProvideViewHolder$livetranslation_releaseFactory.create(module, rootViewProvider, provideInteractorProvider));
    }

    /**
     * Each getter returns the cached instance. The first call creates the object together with
     * whatever it depends on that does not exist yet.
     */
    @Override
    public SettingsPanelViewHolder getViewHolder() {
      return provideViewHolder$livetranslation_releaseProvider.get();
    }

    @Override
    public NucleusInteractorImpl<SettingsPanelInteractor.State> getInteractor() {
      return provideInteractorImplProvider.get();
    }

    @Override
    public SettingsPanelCoordinatorImpl getCoordinator() {
      return provideCoordinatorImpl$livetranslation_releaseProvider.get();
    }
  }
}
