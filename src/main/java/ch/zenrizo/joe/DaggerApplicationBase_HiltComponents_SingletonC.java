/*
 * Wires the app's object graph as a tree of nested components, each built from its parent by a
 * builder. The singleton component is the root; from it come the activity-retained component and
 * the service component. The activity-retained component yields activity and view-model
 * components, and the activity component yields fragment and plain-view components, with the
 * fragment component yielding views inside fragments. Each component keeps references to its
 * ancestors so its factory methods can reach bindings held higher up. Most objects are rebuilt on
 * every request; the only cached ones are the DoubleCheck-wrapped providers, each cached per
 * component instance that owns it.
 */
package ch.zenrizo.joe;

import android.app.Activity;
import android.app.Service;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import ch.zenrizo.joe.activities.CustomerSupportLoadingActivity;
import ch.zenrizo.joe.activities.FirstStartActivity;
import ch.zenrizo.joe.activities.GodActivity;
import ch.zenrizo.joe.activities.GodActivityViewModel;
import ch.zenrizo.joe.activities.GodActivityViewModel_HiltModules_KeyModule_ProvideFactory;
import ch.zenrizo.joe.api.AddressApiService;
import ch.zenrizo.joe.api.CoffeeMachineIconApiService;
import ch.zenrizo.joe.api.CustomizedProductsService;
import ch.zenrizo.joe.api.DefinitionsApiService;
import ch.zenrizo.joe.api.GeneralService;
import ch.zenrizo.joe.api.JuraCloudApiService;
import ch.zenrizo.joe.api.MachineApiService;
import ch.zenrizo.joe.api.MiscApiService;
import ch.zenrizo.joe.api.RecipesApiService;
import ch.zenrizo.joe.api.ShopApiService;
import ch.zenrizo.joe.api.UserApiService;
import ch.zenrizo.joe.api.interceptors.TokenAuthenticator;
import ch.zenrizo.joe.api.interceptors.TokenInterceptor;
import ch.zenrizo.joe.api.managers.CoffeeMachineIconManager;
import ch.zenrizo.joe.api.managers.CountryManager;
import ch.zenrizo.joe.api.repositories.AddressRepository;
import ch.zenrizo.joe.api.repositories.AppSettingsRepository;
import ch.zenrizo.joe.api.repositories.AvailableRecipeLanguagesRepository;
import ch.zenrizo.joe.api.repositories.CoffeeMachineRepository;
import ch.zenrizo.joe.api.repositories.DefinitionsRepository;
import ch.zenrizo.joe.api.repositories.DigitalCustomerSupportRepository;
import ch.zenrizo.joe.api.repositories.ProductRepository;
import ch.zenrizo.joe.api.repositories.ServerDocumentsRepository;
import ch.zenrizo.joe.api.repositories.ShopRepository;
import ch.zenrizo.joe.api.repositories.SupportedVersionRepository;
import ch.zenrizo.joe.api.repositories.SyncingRepository;
import ch.zenrizo.joe.api.repositories.UserPreferencesRepository;
import ch.zenrizo.joe.api.repositories.UserRepository;
import ch.zenrizo.joe.compose.screens.firststart.FirstStartRepository;
import ch.zenrizo.joe.compose.screens.firststart.FirstStartViewModel;
import ch.zenrizo.joe.compose.screens.firststart.FirstStartViewModel_HiltModules_KeyModule_ProvideFactory;
import ch.zenrizo.joe.compose.screens.legaltext.LegalTextViewModel;
import ch.zenrizo.joe.compose.screens.legaltext.LegalTextViewModel_HiltModules_KeyModule_ProvideFactory;
import ch.zenrizo.joe.di.AppModule_ProvideAddressApiServiceFactory;
import ch.zenrizo.joe.di.AppModule_ProvideAppDatabaseFactory;
import ch.zenrizo.joe.di.AppModule_ProvideAuthServiceFactory;
import ch.zenrizo.joe.di.AppModule_ProvideCoffeeMachineIconServiceFactory;
import ch.zenrizo.joe.di.AppModule_ProvideCustomizedProductsServiceFactory;
import ch.zenrizo.joe.di.AppModule_ProvideDefinitionsFactory;
import ch.zenrizo.joe.di.AppModule_ProvideGeneralServiceFactory;
import ch.zenrizo.joe.di.AppModule_ProvideIODispatcherFactory;
import ch.zenrizo.joe.di.AppModule_ProvideJuraCloudServiceFactory;
import ch.zenrizo.joe.di.AppModule_ProvideMachineApiServiceFactory;
import ch.zenrizo.joe.di.AppModule_ProvideMiscApiServiceFactory;
import ch.zenrizo.joe.di.AppModule_ProvideRecipeApiServiceFactory;
import ch.zenrizo.joe.di.AppModule_ProvideRetrofitFactory;
import ch.zenrizo.joe.di.AppModule_ProvideScopeFactory;
import ch.zenrizo.joe.di.AppModule_ProvideShopApiServiceFactory;
import ch.zenrizo.joe.di.AppModule_ProvideUserApiServiceFactory;
import ch.zenrizo.joe.di.AppModule_ProvidesOkHttpClientFactory;
import ch.zenrizo.joe.di.PreConsentModule;
import ch.zenrizo.joe.di.PreConsentModule_ProvideFileServiceFactory;
import ch.zenrizo.joe.di.PreConsentModule_ProvideRootDirFactory;
import ch.zenrizo.joe.di.PreConsentModule_ProvideServerDocumentsServiceFactory;
import ch.zenrizo.joe.di.PreConsentModule_ProvideSharedPreferencesFactory;
import ch.zenrizo.joe.flutter.FlutterIntegration;
import ch.zenrizo.joe.flutter.RecipesModule;
import ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel.SharedOnboardingViewModel;
import ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel.SharedOnboardingViewModel_HiltModules_KeyModule_ProvideFactory;
import ch.zenrizo.joe.fragments.connection.mymachine.MyMachineFragment;
import ch.zenrizo.joe.fragments.connection.view_model.MyMachineViewModel;
import ch.zenrizo.joe.fragments.connection.view_model.MyMachineViewModel_HiltModules_KeyModule_ProvideFactory;
import ch.zenrizo.joe.fragments.idle_screen.IdleScreenFragment;
import ch.zenrizo.joe.fragments.idle_screen.ProductListViewModel;
import ch.zenrizo.joe.fragments.idle_screen.ProductListViewModel_HiltModules_KeyModule_ProvideFactory;
import ch.zenrizo.joe.fragments.idle_screen_customisation.ProductSettingsViewModel;
import ch.zenrizo.joe.fragments.idle_screen_customisation.ProductSettingsViewModel_HiltModules_KeyModule_ProvideFactory;
import ch.zenrizo.joe.fragments.idle_screen_customisation.customization_mode.ProductCustomisationFragment;
import ch.zenrizo.joe.fragments.more.MoreFragmentViewModel;
import ch.zenrizo.joe.fragments.more.MoreFragmentViewModel_HiltModules_KeyModule_ProvideFactory;
import ch.zenrizo.joe.fragments.more.MoreMenuFragment;
import ch.zenrizo.joe.fragments.more.UserViewModel;
import ch.zenrizo.joe.fragments.more.UserViewModel_HiltModules_KeyModule_ProvideFactory;
import ch.zenrizo.joe.fragments.more.addresses.AddressDefinitionsViewModel;
import ch.zenrizo.joe.fragments.more.addresses.AddressDefinitionsViewModel_HiltModules_KeyModule_ProvideFactory;
import ch.zenrizo.joe.fragments.more.addresses.EditAddressFragment;
import ch.zenrizo.joe.fragments.more.addresses.MyAddressListFragment;
import ch.zenrizo.joe.fragments.more.addresses.viewmodels.MyAddressListviewModel;
import ch.zenrizo.joe.fragments.more.addresses.viewmodels.MyAddressListviewModel_HiltModules_KeyModule_ProvideFactory;
import ch.zenrizo.joe.fragments.more.contactus.ContactUsFragment;
import ch.zenrizo.joe.fragments.more.contactus.SupportContactViewModel;
import ch.zenrizo.joe.fragments.more.contactus.SupportContactViewModel_HiltModules_KeyModule_ProvideFactory;
import ch.zenrizo.joe.fragments.more.customersupport.ConnectingCustomerSupportFragment;
import ch.zenrizo.joe.fragments.more.customersupport.ConnectingCustomerSupportViewModel;
import ch.zenrizo.joe.fragments.more.customersupport.ConnectingCustomerSupportViewModel_HiltModules_KeyModule_ProvideFactory;
import ch.zenrizo.joe.fragments.more.customersupport.legaltexts.DCSLegalTextFragment;
import ch.zenrizo.joe.fragments.more.flutter_recipes.FlutterRecipesFragment;
import ch.zenrizo.joe.fragments.more.flutter_recipes.FlutterRecipesFragment_MembersInjector;
import ch.zenrizo.joe.fragments.more.flutter_recipes.FlutterRecipesViewmodel;
import ch.zenrizo.joe.fragments.more.flutter_recipes.FlutterRecipesViewmodel_HiltModules_KeyModule_ProvideFactory;
import ch.zenrizo.joe.fragments.more.legaltexts.MoreLegalTextsFragment;
import ch.zenrizo.joe.fragments.more.mypurchases.MyPurchasesFragment;
import ch.zenrizo.joe.fragments.more.mypurchases.MyPurchasesViewModel;
import ch.zenrizo.joe.fragments.more.mypurchases.MyPurchasesViewModel_HiltModules_KeyModule_ProvideFactory;
import ch.zenrizo.joe.fragments.more.profileinfo.ProfileInfoFragment;
import ch.zenrizo.joe.fragments.more.settings.MoreMenuSettingsViewModel;
import ch.zenrizo.joe.fragments.more.settings.MoreMenuSettingsViewModel_HiltModules_KeyModule_ProvideFactory;
import ch.zenrizo.joe.fragments.order.AddProductOrderFragment;
import ch.zenrizo.joe.fragments.order.OrderFragment;
import ch.zenrizo.joe.fragments.order.view_model.OrderViewModel;
import ch.zenrizo.joe.fragments.order.view_model.OrderViewModel_HiltModules_KeyModule_ProvideFactory;
import ch.zenrizo.joe.fragments.product_preparation.FrotherUnmountFragment;
import ch.zenrizo.joe.fragments.product_preparation.ProductCountDownFragment;
import ch.zenrizo.joe.fragments.product_preparation.ProductIntakeFragment;
import ch.zenrizo.joe.fragments.product_preparation.ProductPreparationEnjoyFragment;
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductIntakeViewModel;
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductIntakeViewModel_HiltModules_KeyModule_ProvideFactory;
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductViewModel;
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductViewModel_HiltModules_KeyModule_ProvideFactory;
import ch.zenrizo.joe.fragments.product_programming.ProductProgrammingSettingsFragment;
import ch.zenrizo.joe.fragments.shop.addresses.ShopChooseAddressFragment;
import ch.zenrizo.joe.fragments.shop.payment.PaymentFragment;
import ch.zenrizo.joe.fragments.shop.shipping_options.ShippingOptionsFragment;
import ch.zenrizo.joe.fragments.shop.shopping_cart.ShoppingCartFragment;
import ch.zenrizo.joe.fragments.shop.shopping_list.ShopProductListFragment;
import ch.zenrizo.joe.fragments.shop.viewmodels.PaymentViewModel;
import ch.zenrizo.joe.fragments.shop.viewmodels.PaymentViewModel_HiltModules_KeyModule_ProvideFactory;
import ch.zenrizo.joe.fragments.shop.viewmodels.ShopCheckoutViewModel;
import ch.zenrizo.joe.fragments.shop.viewmodels.ShopCheckoutViewModel_HiltModules_KeyModule_ProvideFactory;
import ch.zenrizo.joe.fragments.shop.viewmodels.ShopChooseAddressViewModel;
import ch.zenrizo.joe.fragments.shop.viewmodels.ShopChooseAddressViewModel_HiltModules_KeyModule_ProvideFactory;
import ch.zenrizo.joe.fragments.shop.viewmodels.ShopProductListViewModel;
import ch.zenrizo.joe.fragments.shop.viewmodels.ShopProductListViewModel_HiltModules_KeyModule_ProvideFactory;
import ch.zenrizo.joe.fragments.shop.viewmodels.ShoppingCartViewModel;
import ch.zenrizo.joe.fragments.shop.viewmodels.ShoppingCartViewModel_HiltModules_KeyModule_ProvideFactory;
import ch.zenrizo.joe.fragments.update.SmartConnectBLEUpdatingFragment;
import ch.zenrizo.joe.fragments.update.SmartConnectWiFiUpdatingFragment;
import ch.zenrizo.joe.room.AppDatabase;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import net.openid.appauth.AuthorizationService;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Entry point for the component tree: callers obtain a Builder via builder(), supply the
 * application context module, and call build() to get the root SingletonC, from which every other
 * component is derived through the builder methods below.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DaggerApplicationBase_HiltComponents_SingletonC {
  // Private and empty so the class cannot be instantiated; the only way in is the static builder()
  // method.
  private DaggerApplicationBase_HiltComponents_SingletonC() {
  }

  // Returns a fresh Builder each call, so separate calls produce independent root components that
  // share nothing.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the modules the root needs; only ApplicationContextModule is actually kept and later
  // required by build(), the other two setters accept and discard their argument.
  public static final class Builder {
    /**
     * Source of both the Context and the Application handed to repositories, view models and
     * module factories throughout the tree; the root stores it and every descendant reaches it
     * through singletonCImpl.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Null arguments fail immediately in checkNotNull instead of surfacing later when build()
     * checks the requirement.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule(
        HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule) {
      // Only a null check is performed; the module object is dropped, so passing a different
      // instance changes nothing about the graph.
      Preconditions.checkNotNull(hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder preConsentModule(PreConsentModule preConsentModule) {
      // Same as above: the PreConsentModule instance is ignored because the bindings taken from
      // that module are reached through its static factory methods, not through a module instance.
      Preconditions.checkNotNull(preConsentModule);
      return this;
    }

    /**
     * Creates the root component; must be called after applicationContextModule(...) has been set.
     */
    public ApplicationBase_HiltComponents.SingletonC build() {
      // checkBuilderRequirement fails with an exception naming ApplicationContextModule when the
      // setter was never called, so a missing context is caught here rather than as a null deep
      // inside a factory.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  // Builder for the activity-retained level; it needs no extra input beyond the root, so build()
  // can be called directly.
  private static final class ActivityRetainedCBuilder implements ApplicationBase_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ApplicationBase_HiltComponents.ActivityRetainedC build() {
      // Each build() yields a new retained component with its own cached ActivityRetainedLifecycle
      // provider.
      return new ActivityRetainedCImpl(singletonCImpl);
    }
  }

  // Builder for one activity's component; holds the two ancestor components and requires the
  // Activity instance before build().
  private static final class ActivityCBuilder implements ApplicationBase_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Set through activity(...); left null until then, which build() rejects.
     */
    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // Rejects null at the setter so a misuse points to this call site.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ApplicationBase_HiltComponents.ActivityC build() {
      // Enforces that activity(...) was called; the activity itself is then passed to
      // ActivityCImpl, which keeps only the ancestor references.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Builder for a fragment's component, chained under a specific activity component so
  // fragment-level code can delegate back to it.
  private static final class FragmentCBuilder implements ApplicationBase_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Required seed, set once through fragment(...) and checked in build().
     */
    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public ApplicationBase_HiltComponents.FragmentC build() {
      // Throws if fragment(...) was not called before build(); otherwise creates a FragmentCImpl
      // sharing the same three ancestors.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Builder for a view hosted inside a fragment, which is the deepest level of the tree and
  // carries all four ancestors.
  private static final class ViewWithFragmentCBuilder implements ApplicationBase_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    /**
     * Stores the ancestor chain unchanged so the resulting component can reach bindings of every
     * enclosing level.
     */
    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ApplicationBase_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      // Throws if view(...) was never called; the view itself is not retained by the created
      // component.
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Builder for a view attached directly to an activity rather than to a fragment, so it chains
  // from the activity component without a fragment ancestor.
  private static final class ViewCBuilder implements ApplicationBase_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ApplicationBase_HiltComponents.ViewC build() {
      // Requires view(...) before build(), then creates a ViewCImpl holding only the singleton,
      // retained and activity references.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Builder for a view-model component; it hangs off the activity-retained component, not the
  // activity, so its view models are tied to the retained scope.
  private static final class ViewModelCBuilder implements ApplicationBase_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Both this handle and viewModelLifecycle are mandatory; build() rejects the builder if either
     * setter was skipped.
     */
    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public ApplicationBase_HiltComponents.ViewModelC build() {
      // The two requirement checks run in order, so when both values are missing the error names
      // SavedStateHandle first.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Builder for an Android Service's component, which descends straight from the root with no
  // activity ancestors.
  private static final class ServiceCBuilder implements ApplicationBase_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ApplicationBase_HiltComponents.ServiceC build() {
      // Throws if service(...) was never called; the created component keeps only the root
      // reference.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Component for a view inside a fragment; it declares no bindings of its own and exists to give
  // such views a place in the tree with access to every ancestor.
  private static final class ViewWithFragmentCImpl extends ApplicationBase_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Self-reference kept in the same form as the other components, so code that hands the current
     * component to a child can pass it by field.
     */
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    /**
     * The View argument is accepted but not stored; only the ancestor references are kept.
     */
    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Fragment-level component: provides member injection for the fragment classes listed below and
  // builds child view components; view-model factories are delegated to the owning activity
  // component.
  private static final class FragmentCImpl extends ApplicationBase_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Passed to ViewWithFragmentCBuilder so child view components know which fragment component
     * they belong to.
     */
    private final FragmentCImpl fragmentCImpl = this;

    /**
     * The Fragment argument is not stored; fragment instances arrive later through the inject
     * methods.
     */
    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Reuses the activity's factory so view models requested from a fragment resolve through the
     * same key set and a new view-model component builder, exactly as at activity level.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Empty inject methods like this one mean the fragment has no injected fields; calling them is
     * harmless and does nothing.
     */
    @Override
    public void injectAddProductOrderFragment(AddProductOrderFragment fragment) {
    }

    @Override
    public void injectConnectingCustomerSupportFragment(ConnectingCustomerSupportFragment fragment) {
    }

    @Override
    public void injectContactUsFragment(ContactUsFragment fragment) {
    }

    @Override
    public void injectDCSLegalTextFragment(DCSLegalTextFragment fragment) {
    }

    @Override
    public void injectEditAddressFragment(EditAddressFragment fragment) {
    }

    /**
     * The only fragment with real member injection; it forwards to the helper below, which sets
     * its RecipesModule.
     */
    @Override
    public void injectFlutterRecipesFragment(FlutterRecipesFragment fragment) {
      injectFlutterRecipesFragment2(fragment);
    }

    @Override
    public void injectFrotherUnmountFragment(FrotherUnmountFragment fragment) {
    }

    @Override
    public void injectIdleScreenFragment(IdleScreenFragment fragment) {
    }

    @Override
    public void injectMoreLegalTextsFragment(MoreLegalTextsFragment fragment) {
    }

    @Override
    public void injectMoreMenuFragment(MoreMenuFragment fragment) {
    }

    @Override
    public void injectMyAddressListFragment(MyAddressListFragment fragment) {
    }

    @Override
    public void injectMyMachineFragment(MyMachineFragment fragment) {
    }

    @Override
    public void injectMyPurchasesFragment(MyPurchasesFragment fragment) {
    }

    @Override
    public void injectOrderFragment(OrderFragment fragment) {
    }

    @Override
    public void injectPaymentFragment(PaymentFragment fragment) {
    }

    @Override
    public void injectProductCountDownFragment(ProductCountDownFragment fragment) {
    }

    @Override
    public void injectProductCustomisationFragment(ProductCustomisationFragment fragment) {
    }

    @Override
    public void injectProductIntakeFragment(ProductIntakeFragment fragment) {
    }

    @Override
    public void injectProductPreparationEnjoyFragment(ProductPreparationEnjoyFragment fragment) {
    }

    @Override
    public void injectProductProgrammingSettingsFragment(ProductProgrammingSettingsFragment fragment) {
    }

    @Override
    public void injectProfileInfoFragment(ProfileInfoFragment fragment) {
    }

    @Override
    public void injectShippingOptionsFragment(ShippingOptionsFragment fragment) {
    }

    @Override
    public void injectShopChooseAddressFragment(ShopChooseAddressFragment fragment) {
    }

    @Override
    public void injectShopProductListFragment(ShopProductListFragment fragment) {
    }

    @Override
    public void injectShoppingCartFragment(ShoppingCartFragment fragment) {
    }

    @Override
    public void injectSmartConnectBLEUpdatingFragment(SmartConnectBLEUpdatingFragment fragment) {
    }

    @Override
    public void injectSmartConnectWiFiUpdatingFragment(SmartConnectWiFiUpdatingFragment fragment) {
    }

    /**
     * Each call returns a new builder tied to this fragment component and its ancestors.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * Builds a new FlutterIntegration on every call, wrapping the application Context from the
     * root module rather than the fragment's context.
     */
    private FlutterIntegration flutterIntegration() {
      return new FlutterIntegration(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    /**
     * Also fresh per call, so every injected FlutterRecipesFragment gets its own RecipesModule and
     * FlutterIntegration instance.
     */
    private RecipesModule recipesModule() {
      return new RecipesModule(flutterIntegration());
    }

    /**
     * Sets the fragment's RecipesModule through its members injector and returns the same
     * instance; the return value may be ignored.
     */
    @CanIgnoreReturnValue
    private FlutterRecipesFragment injectFlutterRecipesFragment2(FlutterRecipesFragment instance) {
      FlutterRecipesFragment_MembersInjector.injectRecipesModule(instance, recipesModule());
      return instance;
    }
  }

  // Component for a view attached directly to an activity; it has no bindings and only records its
  // ancestors.
  private static final class ViewCImpl extends ApplicationBase_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    /**
     * The View argument is not stored; only the three ancestor references are.
     */
    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  // Activity-level component: supplies the set of view-model keys and the factory that turns them
  // into view models, and builds fragment and view child components.
  private static final class ActivityCImpl extends ApplicationBase_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Bundles the key set with a brand-new ViewModelCBuilder, so each view-model store that asks
     * for a factory gets components created under the same retained component but independent of
     * one another.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Builds a new 24-entry set on every call, one key per view model that the view-model
     * component can create; the set must stay in step with getHiltViewModelMap, since a key here
     * without a map entry cannot be resolved.
     */
    @Override
    public Set<String> getViewModelKeys() {
      // The initial capacity 24 matches the number of add calls; adding a view model means adding
      // one more add here and raising the capacity.
      return SetBuilder.<String>newSetBuilder(24).add(AddressDefinitionsViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ConnectingCustomerSupportViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(FirstStartViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(FlutterRecipesViewmodel_HiltModules_KeyModule_ProvideFactory.provide()).add(GodActivityViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(LegalTextViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(MoreFragmentViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(MoreMenuSettingsViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(MyAddressListviewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(MyMachineViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(MyPurchasesViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(OrderViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(PaymentViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ProductIntakeViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ProductListViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ProductSettingsViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ProductViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(SharedOnboardingViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ShopCheckoutViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ShopChooseAddressViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ShopProductListViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ShoppingCartViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(SupportContactViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(UserViewModel_HiltModules_KeyModule_ProvideFactory.provide()).build();
    }

    /**
     * Fresh builder per call, bound to the same singleton and retained components as this
     * activity.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Child fragment components share this activity component, which is how FragmentCImpl can
     * delegate its view-model factory back here.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Used for views attached directly to the activity; views inside fragments go through the
     * fragment's own builder instead.
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * The three activity inject methods are empty, so these activities receive no injected fields
     * from this component.
     */
    @Override
    public void injectGodActivity(GodActivity activity) {
    }

    @Override
    public void injectCustomerSupportLoadingActivity(CustomerSupportLoadingActivity activity) {
    }

    @Override
    public void injectFirstStartActivity(FirstStartActivity activity) {
    }
  }

  // View-model component: holds one Provider per creatable view model plus cached providers for
  // network and shared infrastructure, and private factory methods that build repositories and API
  // services on demand.
  private static final class ViewModelCImpl extends ApplicationBase_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Passed into every SwitchingProvider so their get() calls can reach the factory methods and
     * cached providers of this specific component.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * The 24 view-model providers are plain SwitchingProviders without DoubleCheck, so each get()
     * constructs a new view model; it is the caller's view-model store that keeps one instance
     * alive.
     */
    private Provider<AddressDefinitionsViewModel> addressDefinitionsViewModelProvider;

    private Provider<ConnectingCustomerSupportViewModel> connectingCustomerSupportViewModelProvider;

    private Provider<FirstStartViewModel> firstStartViewModelProvider;

    private Provider<FlutterRecipesViewmodel> flutterRecipesViewmodelProvider;

    private Provider<GodActivityViewModel> godActivityViewModelProvider;

    private Provider<LegalTextViewModel> legalTextViewModelProvider;

    private Provider<MoreFragmentViewModel> moreFragmentViewModelProvider;

    private Provider<MoreMenuSettingsViewModel> moreMenuSettingsViewModelProvider;

    private Provider<MyAddressListviewModel> myAddressListviewModelProvider;

    private Provider<MyMachineViewModel> myMachineViewModelProvider;

    private Provider<MyPurchasesViewModel> myPurchasesViewModelProvider;

    private Provider<OrderViewModel> orderViewModelProvider;

    private Provider<PaymentViewModel> paymentViewModelProvider;

    private Provider<ProductIntakeViewModel> productIntakeViewModelProvider;

    private Provider<ProductListViewModel> productListViewModelProvider;

    private Provider<ProductSettingsViewModel> productSettingsViewModelProvider;

    private Provider<ProductViewModel> productViewModelProvider;

    private Provider<SharedOnboardingViewModel> sharedOnboardingViewModelProvider;

    private Provider<ShopCheckoutViewModel> shopCheckoutViewModelProvider;

    private Provider<ShopChooseAddressViewModel> shopChooseAddressViewModelProvider;

    private Provider<ShopProductListViewModel> shopProductListViewModelProvider;

    private Provider<ShoppingCartViewModel> shoppingCartViewModelProvider;

    private Provider<SupportContactViewModel> supportContactViewModelProvider;

    private Provider<UserViewModel> userViewModelProvider;

    /**
     * Cached per view-model component through DoubleCheck, so all services built within one
     * component share one OkHttpClient, while a second view-model component builds its own.
     */
    private Provider<OkHttpClient> providesOkHttpClientProvider;

    private Provider<Retrofit> provideRetrofitProvider;

    /**
     * Cached like SupportedVersionRepository below; every other repository in this class is
     * rebuilt on each use.
     */
    private Provider<AvailableRecipeLanguagesRepository> availableRecipeLanguagesRepositoryProvider;

    private Provider<CountryManager> countryManagerProvider;

    private Provider<CoroutineScope> provideScopeProvider;

    private Provider<CoroutineDispatcher> provideIODispatcherProvider;

    private Provider<SupportedVersionRepository> supportedVersionRepositoryProvider;

    /**
     * Saved-state handle and lifecycle are passed to initialize, which does not use them; they are
     * not stored on the component.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      // Must run inside the constructor so every provider field is assigned before any caller can
      // reach getHiltViewModelMap and call get().
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Each call builds a new AddressRepository with its own database handle, API services and a
     * new UserPreferencesRepository.
     */
    private AddressRepository addressRepository() {
      return new AddressRepository(appDatabase(), addressApiService(), miscApiService(), userPreferencesRepository());
    }

    private ProductRepository productRepository() {
      return new ProductRepository(appDatabase(), customizedProductsService(), userPreferencesRepository());
    }

    /**
     * Scope and dispatcher come from cached providers, so all AppSettingsRepository instances in
     * this component share one CoroutineScope and one dispatcher even though the repository itself
     * is new each time.
     */
    private AppSettingsRepository appSettingsRepository() {
      return new AppSettingsRepository(appDatabase(), userApiService(), userPreferencesRepository(), provideScopeProvider.get(), provideIODispatcherProvider.get());
    }

    /**
     * Combines two API services with the root's SharedPreferences; one service is built from
     * Retrofit, the other directly from the OkHttpClient.
     */
    private DefinitionsRepository definitionsRepository() {
      return new DefinitionsRepository(definitionsApiService(), juraCloudApiService(), SingletonCImpl.getSharedPreferences(singletonCImpl));
    }

    /**
     * The file comes from the root's namedFile(), the root directory supplied by PreConsentModule
     * for the application context.
     */
    private CoffeeMachineIconManager coffeeMachineIconManager() {
      return new CoffeeMachineIconManager(coffeeMachineIconApiService(), SingletonCImpl.getNamedFile(singletonCImpl));
    }

    /**
     * Builds its own ProductRepository, so a CoffeeMachineRepository never shares product state
     * with a ProductRepository created elsewhere in the same view model.
     */
    private CoffeeMachineRepository coffeeMachineRepository() {
      return new CoffeeMachineRepository(appDatabase(), machineApiService(), userPreferencesRepository(), productRepository());
    }

    /**
     * Pulls in four freshly built collaborators plus the application Context;
     * AppSettingsRepository inside it still uses the cached scope and dispatcher.
     */
    private DigitalCustomerSupportRepository digitalCustomerSupportRepository() {
      return new DigitalCustomerSupportRepository(generalService(), userPreferencesRepository(), productRepository(), appSettingsRepository(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    private RecipesApiService recipesApiService() {
      return AppModule_ProvideRecipeApiServiceFactory.provideRecipeApiService(provideRetrofitProvider.get());
    }

    private ShopRepository shopRepository() {
      return new ShopRepository(shopApiService());
    }

    /**
     * Composite of three new repositories; each of them builds its own UserPreferencesRepository,
     * so one SyncingRepository holds four distinct instances of it.
     */
    private SyncingRepository syncingRepository() {
      return new SyncingRepository(appSettingsRepository(), coffeeMachineRepository(), productRepository());
    }

    /**
     * Example of the fan-out: this method creates one UserPreferencesRepository directly and four
     * more through syncingRepository(), five in total for a single UserRepository.
     */
    private UserRepository userRepository() {
      return new UserRepository(userApiService(), userPreferencesRepository(), syncingRepository());
    }

    /**
     * The authenticator and the interceptor each get their own UserPreferencesRepository; they are
     * only built when the OkHttpClient provider runs for the first time in this component.
     */
    private TokenAuthenticator tokenAuthenticator() {
      return new TokenAuthenticator(userPreferencesRepository());
    }

    private TokenInterceptor tokenInterceptor() {
      return new TokenInterceptor(userPreferencesRepository());
    }

    /**
     * New on every call; each instance also receives a new AuthorizationService from the module
     * factory, built for the application Context.
     */
    private UserPreferencesRepository userPreferencesRepository() {
      return new UserPreferencesRepository(SingletonCImpl.getSharedPreferences(singletonCImpl), authorizationService());
    }

    private AddressApiService addressApiService() {
      return AppModule_ProvideAddressApiServiceFactory.provideAddressApiService(provideRetrofitProvider.get());
    }

    private MiscApiService miscApiService() {
      return AppModule_ProvideMiscApiServiceFactory.provideMiscApiService(provideRetrofitProvider.get());
    }

    /**
     * Goes through the module factory on each call with the application Context; whether that
     * returns a shared database is decided by the factory, not here.
     */
    private AppDatabase appDatabase() {
      return AppModule_ProvideAppDatabaseFactory.provideAppDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    private CustomizedProductsService customizedProductsService() {
      return AppModule_ProvideCustomizedProductsServiceFactory.provideCustomizedProductsService(provideRetrofitProvider.get());
    }

    private UserApiService userApiService() {
      return AppModule_ProvideUserApiServiceFactory.provideUserApiService(provideRetrofitProvider.get());
    }

    private DefinitionsApiService definitionsApiService() {
      return AppModule_ProvideDefinitionsFactory.provideDefinitions(provideRetrofitProvider.get());
    }

    /**
     * Takes the cached OkHttpClient directly instead of the Retrofit instance, so it bypasses the
     * Retrofit configuration shared by the other API services.
     */
    private JuraCloudApiService juraCloudApiService() {
      return AppModule_ProvideJuraCloudServiceFactory.provideJuraCloudService(providesOkHttpClientProvider.get());
    }

    /**
     * Same pattern as the previous method: built from the OkHttpClient provider, not from
     * Retrofit.
     */
    private CoffeeMachineIconApiService coffeeMachineIconApiService() {
      return AppModule_ProvideCoffeeMachineIconServiceFactory.provideCoffeeMachineIconService(providesOkHttpClientProvider.get());
    }

    private MachineApiService machineApiService() {
      return AppModule_ProvideMachineApiServiceFactory.provideMachineApiService(provideRetrofitProvider.get());
    }

    /**
     * Called once per UserPreferencesRepository, so every new repository brings its own
     * AuthorizationService.
     */
    private AuthorizationService authorizationService() {
      return AppModule_ProvideAuthServiceFactory.provideAuthService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    private GeneralService generalService() {
      return AppModule_ProvideGeneralServiceFactory.provideGeneralService(provideRetrofitProvider.get());
    }

    private ShopApiService shopApiService() {
      return AppModule_ProvideShopApiServiceFactory.provideShopApiService(provideRetrofitProvider.get());
    }

    /**
     * Assigns every provider field; each SwitchingProvider only records its id and reads other
     * fields lazily in get(), so the order of assignment matters only in that all of them are set
     * before the constructor returns.
     */
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Id 2 builds the client from a token interceptor and authenticator; DoubleCheck ensures it
      // happens at most once per component even under concurrent access.
      this.providesOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2));
      // Id 1 depends on the OkHttpClient provider above; the first get() here triggers the
      // client's construction if it has not happened yet.
      this.provideRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1));
      // Id 3 is cached, so all view models in this component share one CountryManager, itself
      // built over a DefinitionsRepository and a ShopRepository.
      this.countryManagerProvider = DoubleCheck.provider(new SwitchingProvider<CountryManager>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3));
      // Raw SwitchingProvider with id 0; the diamond infers the element type from the field, and
      // no caching wrapper is applied.
      this.addressDefinitionsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.provideScopeProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5));
      this.provideIODispatcherProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineDispatcher>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6));
      this.connectingCustomerSupportViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.firstStartViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.flutterRecipesViewmodelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      // Ids 10 and 11 are cached because several view models reuse these two repositories within
      // one component.
      this.supportedVersionRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SupportedVersionRepository>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10));
      this.availableRecipeLanguagesRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AvailableRecipeLanguagesRepository>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11));
      this.godActivityViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.legalTextViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.moreFragmentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.moreMenuSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.myAddressListviewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.myMachineViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.myPurchasesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.orderViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.paymentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.productIntakeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.productListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.productSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.productViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.sharedOnboardingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
      this.shopCheckoutViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.shopChooseAddressViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.shopProductListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.shoppingCartViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.supportContactViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      this.userViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);
    }

    /**
     * Maps each view model's fully qualified class name to its provider; the 24 keys are the same
     * names returned by ActivityCImpl.getViewModelKeys, and a lookup by any other name finds
     * nothing.
     */
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // The raw Provider casts widen each typed provider to Provider of ViewModel so all fit one
      // map; the map is rebuilt on every call but its providers are the fields set in initialize.
      return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(24).put("ch.zenrizo.joe.fragments.more.addresses.AddressDefinitionsViewModel", ((Provider) addressDefinitionsViewModelProvider)).put("ch.zenrizo.joe.fragments.more.customersupport.ConnectingCustomerSupportViewModel", ((Provider) connectingCustomerSupportViewModelProvider)).put("ch.zenrizo.joe.compose.screens.firststart.FirstStartViewModel", ((Provider) firstStartViewModelProvider)).put("ch.zenrizo.joe.fragments.more.flutter_recipes.FlutterRecipesViewmodel", ((Provider) flutterRecipesViewmodelProvider)).put("ch.zenrizo.joe.activities.GodActivityViewModel", ((Provider) godActivityViewModelProvider)).put("ch.zenrizo.joe.compose.screens.legaltext.LegalTextViewModel", ((Provider) legalTextViewModelProvider)).put("ch.zenrizo.joe.fragments.more.MoreFragmentViewModel", ((Provider) moreFragmentViewModelProvider)).put("ch.zenrizo.joe.fragments.more.settings.MoreMenuSettingsViewModel", ((Provider) moreMenuSettingsViewModelProvider)).put("ch.zenrizo.joe.fragments.more.addresses.viewmodels.MyAddressListviewModel", ((Provider) myAddressListviewModelProvider)).put("ch.zenrizo.joe.fragments.connection.view_model.MyMachineViewModel", ((Provider) myMachineViewModelProvider)).put("ch.zenrizo.joe.fragments.more.mypurchases.MyPurchasesViewModel", ((Provider) myPurchasesViewModelProvider)).put("ch.zenrizo.joe.fragments.order.view_model.OrderViewModel", ((Provider) orderViewModelProvider)).put("ch.zenrizo.joe.fragments.shop.viewmodels.PaymentViewModel", ((Provider) paymentViewModelProvider)).put("ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductIntakeViewModel", ((Provider) productIntakeViewModelProvider)).put("ch.zenrizo.joe.fragments.idle_screen.ProductListViewModel", ((Provider) productListViewModelProvider)).put("ch.zenrizo.joe.fragments.idle_screen_customisation.ProductSettingsViewModel", ((Provider) productSettingsViewModelProvider)).put("ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductViewModel", ((Provider) productViewModelProvider)).put("ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel.SharedOnboardingViewModel", ((Provider) sharedOnboardingViewModelProvider)).put("ch.zenrizo.joe.fragments.shop.viewmodels.ShopCheckoutViewModel", ((Provider) shopCheckoutViewModelProvider)).put("ch.zenrizo.joe.fragments.shop.viewmodels.ShopChooseAddressViewModel", ((Provider) shopChooseAddressViewModelProvider)).put("ch.zenrizo.joe.fragments.shop.viewmodels.ShopProductListViewModel", ((Provider) shopProductListViewModelProvider)).put("ch.zenrizo.joe.fragments.shop.viewmodels.ShoppingCartViewModel", ((Provider) shoppingCartViewModelProvider)).put("ch.zenrizo.joe.fragments.more.contactus.SupportContactViewModel", ((Provider) supportContactViewModelProvider)).put("ch.zenrizo.joe.fragments.more.UserViewModel", ((Provider) userViewModelProvider)).build();
    }

    /**
     * Single Provider class that dispatches on an integer id to build any binding of this
     * component, keeping one class instead of one per binding.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Selects the switch branch in get(); every id assigned in initialize must have a matching
       * case, otherwise get() throws.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      /**
       * Each branch returns an object of the type the id was registered for; the unchecked cast to
       * T relies on that pairing being correct.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Ids 0 to 30 are all handled; worked trace for id 0: definitionsRepository() calls the
        // Retrofit provider (id 1), which on first use calls the OkHttpClient provider (id 2),
        // which builds the token interceptor and authenticator; later requests reuse the cached
        // client and Retrofit.
        switch (id) {
          case 0: // ch.zenrizo.joe.fragments.more.addresses.AddressDefinitionsViewModel 
          // Mixes a fresh DefinitionsRepository with the cached CountryManager, so two
          // AddressDefinitionsViewModel instances share the manager but not the repository.
          return (T) new AddressDefinitionsViewModel(viewModelCImpl.definitionsRepository(), viewModelCImpl.countryManagerProvider.get());

          case 1: // retrofit2.Retrofit 
          // Runs once per component because this provider is wrapped in DoubleCheck; it receives
          // the component's single OkHttpClient.
          return (T) AppModule_ProvideRetrofitFactory.provideRetrofit(viewModelCImpl.providesOkHttpClientProvider.get());

          case 2: // okhttp3.OkHttpClient 
          // Interceptor and authenticator each carry their own UserPreferencesRepository built at
          // this moment.
          return (T) AppModule_ProvidesOkHttpClientFactory.providesOkHttpClient(viewModelCImpl.tokenInterceptor(), viewModelCImpl.tokenAuthenticator());

          case 3: // ch.zenrizo.joe.api.managers.CountryManager 
          // Its DefinitionsRepository and ShopRepository are built once, because this
          // CountryManager is itself cached.
          return (T) new CountryManager(viewModelCImpl.definitionsRepository(), viewModelCImpl.shopRepository());

          case 4: // ch.zenrizo.joe.fragments.more.customersupport.ConnectingCustomerSupportViewModel 
          return (T) new ConnectingCustomerSupportViewModel(viewModelCImpl.digitalCustomerSupportRepository(), viewModelCImpl.countryManagerProvider.get());

          case 5: // kotlinx.coroutines.CoroutineScope 
          // Scope and dispatcher come from module factories with no inputs; DoubleCheck caches the
          // results per component.
          return (T) AppModule_ProvideScopeFactory.provideScope();

          case 6: // kotlinx.coroutines.CoroutineDispatcher 
          return (T) AppModule_ProvideIODispatcherFactory.provideIODispatcher();

          case 7: // ch.zenrizo.joe.compose.screens.firststart.FirstStartViewModel 
          // Uses the root's FirstStartRepository accessor, which builds a new repository for each
          // view model, backed by SharedPreferences and a ServerDocumentsRepository.
          return (T) new FirstStartViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), SingletonCImpl.getFirstStartRepository(singletonCImpl));

          case 8: // ch.zenrizo.joe.fragments.more.flutter_recipes.FlutterRecipesViewmodel 
          return (T) new FlutterRecipesViewmodel(viewModelCImpl.productRepository());

          case 9: // ch.zenrizo.joe.activities.GodActivityViewModel 
          // Eight dependencies: the Application, root SharedPreferences, database, icon manager,
          // two cached repositories and two fresh ones.
          return (T) new GodActivityViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), SingletonCImpl.getSharedPreferences(singletonCImpl), viewModelCImpl.appDatabase(), viewModelCImpl.coffeeMachineIconManager(), viewModelCImpl.supportedVersionRepositoryProvider.get(), viewModelCImpl.coffeeMachineRepository(), viewModelCImpl.availableRecipeLanguagesRepositoryProvider.get(), viewModelCImpl.appSettingsRepository());

          case 10: // ch.zenrizo.joe.api.repositories.SupportedVersionRepository 
          // Built only once per component, then shared through the cached provider by the view
          // models that ask for it.
          return (T) new SupportedVersionRepository(viewModelCImpl.generalService(), SingletonCImpl.getSharedPreferences(singletonCImpl), viewModelCImpl.userPreferencesRepository());

          case 11: // ch.zenrizo.joe.api.repositories.AvailableRecipeLanguagesRepository 
          return (T) new AvailableRecipeLanguagesRepository(viewModelCImpl.recipesApiService());

          case 12: // ch.zenrizo.joe.compose.screens.legaltext.LegalTextViewModel 
          // Gets a ServerDocumentsRepository from the root, which constructs a new one per call.
          return (T) new LegalTextViewModel(SingletonCImpl.getServerDocumentsRepository(singletonCImpl));

          case 13: // ch.zenrizo.joe.fragments.more.MoreFragmentViewModel 
          return (T) new MoreFragmentViewModel(viewModelCImpl.userPreferencesRepository(), viewModelCImpl.countryManagerProvider.get());

          case 14: // ch.zenrizo.joe.fragments.more.settings.MoreMenuSettingsViewModel 
          return (T) new MoreMenuSettingsViewModel(viewModelCImpl.userPreferencesRepository(), viewModelCImpl.appSettingsRepository());

          case 15: // ch.zenrizo.joe.fragments.more.addresses.viewmodels.MyAddressListviewModel 
          return (T) new MyAddressListviewModel(viewModelCImpl.addressRepository(), viewModelCImpl.userPreferencesRepository(), SingletonCImpl.getSharedPreferences(singletonCImpl), viewModelCImpl.appDatabase());

          case 16: // ch.zenrizo.joe.fragments.connection.view_model.MyMachineViewModel 
          return (T) new MyMachineViewModel(viewModelCImpl.coffeeMachineRepository(), viewModelCImpl.coffeeMachineIconManager());

          case 17: // ch.zenrizo.joe.fragments.more.mypurchases.MyPurchasesViewModel 
          return (T) new MyPurchasesViewModel(viewModelCImpl.shopRepository());

          case 18: // ch.zenrizo.joe.fragments.order.view_model.OrderViewModel 
          return (T) new OrderViewModel(viewModelCImpl.productRepository(), viewModelCImpl.appDatabase());

          case 19: // ch.zenrizo.joe.fragments.shop.viewmodels.PaymentViewModel 
          return (T) new PaymentViewModel(viewModelCImpl.shopRepository());

          case 20: // ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductIntakeViewModel 
          return (T) new ProductIntakeViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), viewModelCImpl.appSettingsRepository());

          case 21: // ch.zenrizo.joe.fragments.idle_screen.ProductListViewModel 
          return (T) new ProductListViewModel(viewModelCImpl.appDatabase(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), viewModelCImpl.supportedVersionRepositoryProvider.get(), viewModelCImpl.productRepository(), viewModelCImpl.userPreferencesRepository());

          case 22: // ch.zenrizo.joe.fragments.idle_screen_customisation.ProductSettingsViewModel 
          return (T) new ProductSettingsViewModel(viewModelCImpl.appDatabase(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), viewModelCImpl.appSettingsRepository(), viewModelCImpl.productRepository());

          case 23: // ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductViewModel 
          return (T) new ProductViewModel(viewModelCImpl.productRepository());

          case 24: // ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel.SharedOnboardingViewModel 
          return (T) new SharedOnboardingViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), viewModelCImpl.coffeeMachineIconManager());

          case 25: // ch.zenrizo.joe.fragments.shop.viewmodels.ShopCheckoutViewModel 
          return (T) new ShopCheckoutViewModel(viewModelCImpl.shopRepository());

          case 26: // ch.zenrizo.joe.fragments.shop.viewmodels.ShopChooseAddressViewModel 
          return (T) new ShopChooseAddressViewModel(viewModelCImpl.addressRepository(), viewModelCImpl.userPreferencesRepository());

          case 27: // ch.zenrizo.joe.fragments.shop.viewmodels.ShopProductListViewModel 
          return (T) new ShopProductListViewModel(viewModelCImpl.supportedVersionRepositoryProvider.get(), viewModelCImpl.countryManagerProvider.get());

          case 28: // ch.zenrizo.joe.fragments.shop.viewmodels.ShoppingCartViewModel 
          return (T) new ShoppingCartViewModel(viewModelCImpl.countryManagerProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), viewModelCImpl.definitionsRepository());

          case 29: // ch.zenrizo.joe.fragments.more.contactus.SupportContactViewModel 
          return (T) new SupportContactViewModel(viewModelCImpl.countryManagerProvider.get());

          case 30: // ch.zenrizo.joe.fragments.more.UserViewModel 
          // Resolving this view model creates at least ten separate UserPreferencesRepository
          // instances: five inside userRepository(), one passed directly, and four inside the
          // second syncingRepository() call, plus more if the network or version providers are
          // used for the first time.
          return (T) new UserViewModel(viewModelCImpl.userRepository(), viewModelCImpl.userPreferencesRepository(), viewModelCImpl.syncingRepository(), viewModelCImpl.definitionsRepository(), viewModelCImpl.supportedVersionRepositoryProvider.get(), viewModelCImpl.appDatabase(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          // Reached only if an id outside 0 to 30 is registered; the AssertionError carries the
          // offending id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Activity-retained component: survives activity recreation in the retained scope, owns one
  // cached ActivityRetainedLifecycle, and builds the activity components beneath it.
  private static final class ActivityRetainedCImpl extends ApplicationBase_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Cached through DoubleCheck so every caller of getActivityRetainedLifecycle on this component
     * sees the same lifecycle object.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;

      // Called from the constructor so the provider is ready before any activity component or
      // lifecycle request can reach this component.
      initialize();

    }

    private void initialize() {
      // Id 0 is the only binding at this level; the nested SwitchingProvider handles just that one
      // case.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // First call creates the lifecycle through its module factory; later calls return the cached
      // instance.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Same id-dispatch scheme as the view-model level, but without a view-model component
     * reference since nothing here needs one.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // The lifecycle factory takes no inputs; DoubleCheck around this provider ensures it is
          // created once per retained component.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Service component: has no bindings or inject methods of its own and keeps only the root
  // reference.
  private static final class ServiceCImpl extends ApplicationBase_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }

  // Root component: owns the application context module and exposes factory methods for
  // SharedPreferences, the root directory file and the first-start and server-documents
  // repositories, none of which are cached.
  private static final class SingletonCImpl extends ApplicationBase_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    /**
     * Self-reference handed to the child builders so every component below can reach the root's
     * module and helpers.
     */
    private final SingletonCImpl singletonCImpl = this;

    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;


    }

    /**
     * Static accessors like this one let the nested view-model component call the root's private
     * factory methods; each call builds a new object.
     */
    static FirstStartRepository getFirstStartRepository(SingletonCImpl impl) {
      return impl.firstStartRepository();
    }

    static File getNamedFile(SingletonCImpl impl) {
      return impl.namedFile();
    }

    static ServerDocumentsRepository getServerDocumentsRepository(SingletonCImpl impl) {
      return impl.serverDocumentsRepository();
    }

    /**
     * Used by several view-model factories; each use goes back through the PreConsentModule
     * factory with the Application.
     */
    static SharedPreferences getSharedPreferences(SingletonCImpl impl) {
      return impl.sharedPreferences();
    }

    @Override
    public void injectApplicationBase(ApplicationBase applicationBase) {
      // Delegates to injectApplicationBase2, which sets the two injected fields on the application
      // object.
      injectApplicationBase2(applicationBase);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // An empty set tells the framework that no module asks to disable the fragment context fix.
      return Collections.<Boolean>emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call starts a new activity-retained component below this root.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Builds its own ServerDocumentsRepository, so it never shares that repository with one
     * created by another call.
     */
    private FirstStartRepository firstStartRepository() {
      return new FirstStartRepository(sharedPreferences(), serverDocumentsRepository());
    }

    /**
     * The root directory is derived from the application Context by PreConsentModule; it is
     * recomputed on each call.
     */
    private File namedFile() {
      return PreConsentModule_ProvideRootDirFactory.provideRootDir(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Combines two services from PreConsentModule with the application Context and the root
     * directory from namedFile().
     */
    private ServerDocumentsRepository serverDocumentsRepository() {
      return new ServerDocumentsRepository(PreConsentModule_ProvideServerDocumentsServiceFactory.provideServerDocumentsService(), PreConsentModule_ProvideFileServiceFactory.provideFileService(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), namedFile());
    }

    /**
     * Uses the Application instance rather than the Context; each call goes back through the
     * module factory.
     */
    private SharedPreferences sharedPreferences() {
      return PreConsentModule_ProvideSharedPreferencesFactory.provideSharedPreferences(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
    }

    @CanIgnoreReturnValue
    private ApplicationBase injectApplicationBase2(ApplicationBase instance) {
      // Two separate ServerDocumentsRepository instances reach the application: one inside the
      // FirstStartRepository and one injected directly on the next line.
      ApplicationBase_MembersInjector.injectFirstStartRepository(instance, firstStartRepository());
      ApplicationBase_MembersInjector.injectServerDocumentsRepository(instance, serverDocumentsRepository());
      return instance;
    }
  }
}
