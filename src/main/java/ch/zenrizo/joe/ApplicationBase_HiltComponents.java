/*
 * Defines the Dagger component tree Hilt builds for the app: a singleton root with nested
 * subcomponents for retained activity state, activities, fragments, views, ViewModels and
 * services. Each child is attached to its parent by a small builder module that the parent lists
 * among its modules. That module binds the child's generated builder to Hilt's generic builder
 * type, so Hilt's component managers can create children at runtime. The injector interfaces a
 * component implements decide which classes can be injected from it, and its module list decides
 * which bindings that level sees.
 */
package ch.zenrizo.joe;

import ch.zenrizo.joe.activities.CustomerSupportLoadingActivity_GeneratedInjector;
import ch.zenrizo.joe.activities.FirstStartActivity_GeneratedInjector;
import ch.zenrizo.joe.activities.GodActivityViewModel_HiltModules;
import ch.zenrizo.joe.activities.GodActivity_GeneratedInjector;
import ch.zenrizo.joe.compose.screens.firststart.FirstStartViewModel_HiltModules;
import ch.zenrizo.joe.compose.screens.legaltext.LegalTextViewModel_HiltModules;
import ch.zenrizo.joe.di.AppModule;
import ch.zenrizo.joe.di.PreConsentModule;
import ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel.SharedOnboardingViewModel_HiltModules;
import ch.zenrizo.joe.fragments.connection.mymachine.MyMachineFragment_GeneratedInjector;
import ch.zenrizo.joe.fragments.connection.view_model.MyMachineViewModel_HiltModules;
import ch.zenrizo.joe.fragments.idle_screen.IdleScreenFragment_GeneratedInjector;
import ch.zenrizo.joe.fragments.idle_screen.ProductListViewModel_HiltModules;
import ch.zenrizo.joe.fragments.idle_screen_customisation.ProductSettingsViewModel_HiltModules;
import ch.zenrizo.joe.fragments.idle_screen_customisation.customization_mode.ProductCustomisationFragment_GeneratedInjector;
import ch.zenrizo.joe.fragments.more.MoreFragmentViewModel_HiltModules;
import ch.zenrizo.joe.fragments.more.MoreMenuFragment_GeneratedInjector;
import ch.zenrizo.joe.fragments.more.UserViewModel_HiltModules;
import ch.zenrizo.joe.fragments.more.addresses.AddressDefinitionsViewModel_HiltModules;
import ch.zenrizo.joe.fragments.more.addresses.EditAddressFragment_GeneratedInjector;
import ch.zenrizo.joe.fragments.more.addresses.MyAddressListFragment_GeneratedInjector;
import ch.zenrizo.joe.fragments.more.addresses.viewmodels.MyAddressListviewModel_HiltModules;
import ch.zenrizo.joe.fragments.more.contactus.ContactUsFragment_GeneratedInjector;
import ch.zenrizo.joe.fragments.more.contactus.SupportContactViewModel_HiltModules;
import ch.zenrizo.joe.fragments.more.customersupport.ConnectingCustomerSupportFragment_GeneratedInjector;
import ch.zenrizo.joe.fragments.more.customersupport.ConnectingCustomerSupportViewModel_HiltModules;
import ch.zenrizo.joe.fragments.more.customersupport.legaltexts.DCSLegalTextFragment_GeneratedInjector;
import ch.zenrizo.joe.fragments.more.flutter_recipes.FlutterRecipesFragment_GeneratedInjector;
import ch.zenrizo.joe.fragments.more.flutter_recipes.FlutterRecipesViewmodel_HiltModules;
import ch.zenrizo.joe.fragments.more.legaltexts.MoreLegalTextsFragment_GeneratedInjector;
import ch.zenrizo.joe.fragments.more.mypurchases.MyPurchasesFragment_GeneratedInjector;
import ch.zenrizo.joe.fragments.more.mypurchases.MyPurchasesViewModel_HiltModules;
import ch.zenrizo.joe.fragments.more.profileinfo.ProfileInfoFragment_GeneratedInjector;
import ch.zenrizo.joe.fragments.more.settings.MoreMenuSettingsViewModel_HiltModules;
import ch.zenrizo.joe.fragments.order.AddProductOrderFragment_GeneratedInjector;
import ch.zenrizo.joe.fragments.order.OrderFragment_GeneratedInjector;
import ch.zenrizo.joe.fragments.order.view_model.OrderViewModel_HiltModules;
import ch.zenrizo.joe.fragments.product_preparation.FrotherUnmountFragment_GeneratedInjector;
import ch.zenrizo.joe.fragments.product_preparation.ProductCountDownFragment_GeneratedInjector;
import ch.zenrizo.joe.fragments.product_preparation.ProductIntakeFragment_GeneratedInjector;
import ch.zenrizo.joe.fragments.product_preparation.ProductPreparationEnjoyFragment_GeneratedInjector;
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductIntakeViewModel_HiltModules;
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductViewModel_HiltModules;
import ch.zenrizo.joe.fragments.product_programming.ProductProgrammingSettingsFragment_GeneratedInjector;
import ch.zenrizo.joe.fragments.shop.addresses.ShopChooseAddressFragment_GeneratedInjector;
import ch.zenrizo.joe.fragments.shop.payment.PaymentFragment_GeneratedInjector;
import ch.zenrizo.joe.fragments.shop.shipping_options.ShippingOptionsFragment_GeneratedInjector;
import ch.zenrizo.joe.fragments.shop.shopping_cart.ShoppingCartFragment_GeneratedInjector;
import ch.zenrizo.joe.fragments.shop.shopping_list.ShopProductListFragment_GeneratedInjector;
import ch.zenrizo.joe.fragments.shop.viewmodels.PaymentViewModel_HiltModules;
import ch.zenrizo.joe.fragments.shop.viewmodels.ShopCheckoutViewModel_HiltModules;
import ch.zenrizo.joe.fragments.shop.viewmodels.ShopChooseAddressViewModel_HiltModules;
import ch.zenrizo.joe.fragments.shop.viewmodels.ShopProductListViewModel_HiltModules;
import ch.zenrizo.joe.fragments.shop.viewmodels.ShoppingCartViewModel_HiltModules;
import ch.zenrizo.joe.fragments.update.SmartConnectBLEUpdatingFragment_GeneratedInjector;
import ch.zenrizo.joe.fragments.update.SmartConnectWiFiUpdatingFragment_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import javax.inject.Singleton;

/**
 * Holder for the nested component and module types only; Dagger generates the implementations of
 * the annotated abstract classes below.
 */
public final class ApplicationBase_HiltComponents {
    /**
     * Private so the holder itself is never instantiated.
     */
    private ApplicationBase_HiltComponents() {
    }

    /**
     * Component for views created with a fragment context, a child of FragmentC through
     * ViewWithFragmentCBuilderModule. It has no modules of its own, so it sees only inherited
     * bindings plus view-scoped ones that live as long as one instance of this component.
     */
    @ViewScoped
    @Subcomponent
    public static abstract class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
        /**
         * Dagger implements this builder; ViewWithFragmentCBuilderModule exposes it under the Hilt
         * builder type that the view component manager requests.
         */
        @Subcomponent.Builder
        interface Builder extends ViewWithFragmentComponentBuilder {
        }
    }

    /**
     * Activity-level component, a child of ActivityRetainedC through ActivityCBuilderModule. Its
     * modules attach FragmentC and ViewC as children and add Hilt's activity bindings and default
     * ViewModel factory support. The three activity injector interfaces give it their inject
     * methods. The entry-point interfaces let Hilt fetch fragment and view builders and the
     * ViewModel factory from an activity's component.
     */
    @ActivityScoped
    @Subcomponent(modules = {FragmentCBuilderModule.class, ViewCBuilderModule.class, HiltWrapper_ActivityModule.class, HiltWrapper_DefaultViewModelFactories_ActivityModule.class})
    public static abstract class ActivityC implements CustomerSupportLoadingActivity_GeneratedInjector, FirstStartActivity_GeneratedInjector, GodActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
        // Bound to ActivityComponentBuilder by ActivityCBuilderModule, which is how the retained
        // component hands out new activity components.
        @Subcomponent.Builder
        interface Builder extends ActivityComponentBuilder {
        }
    }

    /**
     * Fragment-level component, a child of ActivityC through FragmentCBuilderModule and the parent
     * of ViewWithFragmentC through its only module. Each GeneratedInjector interface listed here
     * adds the inject method for one fragment, so a fragment can be injected from this component
     * only if its interface appears in this list. The entry points expose fragment ViewModel
     * factories and the builder for fragment-bound views.
     */
    @FragmentScoped
    @Subcomponent(modules = ViewWithFragmentCBuilderModule.class)
    public static abstract class FragmentC implements MyMachineFragment_GeneratedInjector, IdleScreenFragment_GeneratedInjector, ProductCustomisationFragment_GeneratedInjector, MoreMenuFragment_GeneratedInjector, EditAddressFragment_GeneratedInjector, MyAddressListFragment_GeneratedInjector, ContactUsFragment_GeneratedInjector, ConnectingCustomerSupportFragment_GeneratedInjector, DCSLegalTextFragment_GeneratedInjector, FlutterRecipesFragment_GeneratedInjector, MoreLegalTextsFragment_GeneratedInjector, MyPurchasesFragment_GeneratedInjector, ProfileInfoFragment_GeneratedInjector, AddProductOrderFragment_GeneratedInjector, OrderFragment_GeneratedInjector, FrotherUnmountFragment_GeneratedInjector, ProductCountDownFragment_GeneratedInjector, ProductIntakeFragment_GeneratedInjector, ProductPreparationEnjoyFragment_GeneratedInjector, ProductProgrammingSettingsFragment_GeneratedInjector, ShopChooseAddressFragment_GeneratedInjector, PaymentFragment_GeneratedInjector, ShippingOptionsFragment_GeneratedInjector, ShoppingCartFragment_GeneratedInjector, ShopProductListFragment_GeneratedInjector, SmartConnectBLEUpdatingFragment_GeneratedInjector, SmartConnectWiFiUpdatingFragment_GeneratedInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
        /**
         * Reached as FragmentComponentBuilder through FragmentCBuilderModule.
         */
        @Subcomponent.Builder
        interface Builder extends FragmentComponentBuilder {
        }
    }

    /**
     * Component for views attached directly to an activity, a child of ActivityC via
     * ViewCBuilderModule. It has no modules of its own, so it inherits activity-level bindings
     * only.
     */
    @ViewScoped
    @Subcomponent
    public static abstract class ViewC implements ViewComponent, GeneratedComponent {
        @Subcomponent.Builder
        interface Builder extends ViewComponentBuilder {
        }
    }

    /**
     * Per-ViewModel component, a child of ActivityRetainedC through ViewModelCBuilderModule. Each
     * listed BindsModule contributes the binding that constructs one ViewModel, and the ViewModel
     * factory module and entry point let Hilt's factory look those bindings up. AppModule is
     * installed here and nowhere else in this tree, so its bindings are visible to ViewModels and
     * their dependencies but not to activity or fragment components.
     */
    @ViewModelScoped
    @Subcomponent(modules = {AddressDefinitionsViewModel_HiltModules.BindsModule.class, AppModule.class, ConnectingCustomerSupportViewModel_HiltModules.BindsModule.class, FirstStartViewModel_HiltModules.BindsModule.class, FlutterRecipesViewmodel_HiltModules.BindsModule.class, GodActivityViewModel_HiltModules.BindsModule.class, HiltWrapper_HiltViewModelFactory_ViewModelModule.class, LegalTextViewModel_HiltModules.BindsModule.class, MoreFragmentViewModel_HiltModules.BindsModule.class, MoreMenuSettingsViewModel_HiltModules.BindsModule.class, MyAddressListviewModel_HiltModules.BindsModule.class, MyMachineViewModel_HiltModules.BindsModule.class, MyPurchasesViewModel_HiltModules.BindsModule.class, OrderViewModel_HiltModules.BindsModule.class, PaymentViewModel_HiltModules.BindsModule.class, ProductIntakeViewModel_HiltModules.BindsModule.class, ProductListViewModel_HiltModules.BindsModule.class, ProductSettingsViewModel_HiltModules.BindsModule.class, ProductViewModel_HiltModules.BindsModule.class, SharedOnboardingViewModel_HiltModules.BindsModule.class, ShopCheckoutViewModel_HiltModules.BindsModule.class, ShopChooseAddressViewModel_HiltModules.BindsModule.class, ShopProductListViewModel_HiltModules.BindsModule.class, ShoppingCartViewModel_HiltModules.BindsModule.class, SupportContactViewModel_HiltModules.BindsModule.class, UserViewModel_HiltModules.BindsModule.class})
    public static abstract class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
        // Bound to ViewModelComponentBuilder by ViewModelCBuilderModule; Hilt's ViewModel factory
        // builds one component from it for each ViewModel it creates.
        @Subcomponent.Builder
        interface Builder extends ViewModelComponentBuilder {
        }
    }

    /**
     * Component that outlives an activity's configuration changes, a child of SingletonC via
     * ActivityRetainedCBuilderModule and the parent of ActivityC and ViewModelC. The KeyModules
     * listed here pair with the BindsModules in ViewModelC: both lists name the same 24
     * ViewModels. Keys sit at this level, above both child components, while construction stays in
     * ViewModelC. The lifecycle module and entry point expose the retained lifecycle.
     */
    @ActivityRetainedScoped
    @Subcomponent(modules = {AddressDefinitionsViewModel_HiltModules.KeyModule.class, ActivityCBuilderModule.class, ViewModelCBuilderModule.class, ConnectingCustomerSupportViewModel_HiltModules.KeyModule.class, FirstStartViewModel_HiltModules.KeyModule.class, FlutterRecipesViewmodel_HiltModules.KeyModule.class, GodActivityViewModel_HiltModules.KeyModule.class, HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class, LegalTextViewModel_HiltModules.KeyModule.class, MoreFragmentViewModel_HiltModules.KeyModule.class, MoreMenuSettingsViewModel_HiltModules.KeyModule.class, MyAddressListviewModel_HiltModules.KeyModule.class, MyMachineViewModel_HiltModules.KeyModule.class, MyPurchasesViewModel_HiltModules.KeyModule.class, OrderViewModel_HiltModules.KeyModule.class, PaymentViewModel_HiltModules.KeyModule.class, ProductIntakeViewModel_HiltModules.KeyModule.class, ProductListViewModel_HiltModules.KeyModule.class, ProductSettingsViewModel_HiltModules.KeyModule.class, ProductViewModel_HiltModules.KeyModule.class, SharedOnboardingViewModel_HiltModules.KeyModule.class, ShopCheckoutViewModel_HiltModules.KeyModule.class, ShopChooseAddressViewModel_HiltModules.KeyModule.class, ShopProductListViewModel_HiltModules.KeyModule.class, ShoppingCartViewModel_HiltModules.KeyModule.class, SupportContactViewModel_HiltModules.KeyModule.class, UserViewModel_HiltModules.KeyModule.class})
    public static abstract class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
        // Bound to ActivityRetainedComponentBuilder by ActivityRetainedCBuilderModule, which
        // SingletonC exposes through its builder entry point.
        @Subcomponent.Builder
        interface Builder extends ActivityRetainedComponentBuilder {
        }
    }

    /**
     * Service-level component, a child of SingletonC via ServiceCBuilderModule; with no modules of
     * its own it relies on bindings inherited from the root.
     */
    @ServiceScoped
    @Subcomponent
    public static abstract class ServiceC implements ServiceComponent, GeneratedComponent {
        /**
         * Bound to ServiceComponentBuilder, which ServiceComponentManager reaches through the
         * singleton's builder entry point.
         */
        @Subcomponent.Builder
        interface Builder extends ServiceComponentBuilder {
        }
    }

    /**
     * Root component with singleton scope and the only class here annotated with Component, so
     * every other component is reached from it through builder modules. Its modules supply the
     * application context, the fragment getContext flag, PreConsentModule and the builders for
     * retained-activity and service components. Implementing ApplicationBase_GeneratedInjector
     * places injectApplicationBase on this component.
     */
    @Singleton
    @Component(modules = {ActivityRetainedCBuilderModule.class, ServiceCBuilderModule.class, ApplicationContextModule.class, HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class, PreConsentModule.class})
    public static abstract class SingletonC implements ApplicationBase_GeneratedInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
    }

    /**
     * Makes ViewWithFragmentC a subcomponent of the component that lists it, here FragmentC.
     * DisableInstallInCheck lets it skip the InstallIn annotation because it is named directly in
     * a modules attribute.
     */
    @dagger.Module(subcomponents = ViewWithFragmentC.class)
    @DisableInstallInCheck
    interface ViewWithFragmentCBuilderModule {
        /**
         * Binds only aliases one type to the other, so a request for the Hilt builder type
         * receives the generated ViewWithFragmentC builder.
         */
        @Binds
        ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder p0);
    }

    /**
     * Listed in ActivityC, making FragmentC its child.
     */
    @dagger.Module(subcomponents = FragmentC.class)
    @DisableInstallInCheck
    interface FragmentCBuilderModule {
        /**
         * Alias used when the fragment component manager asks an activity component for a
         * FragmentComponentBuilder.
         */
        @Binds
        FragmentComponentBuilder bind(FragmentC.Builder p0);
    }

    /**
     * Listed in ActivityC alongside FragmentCBuilderModule, making ViewC a second child of the
     * activity component.
     */
    @dagger.Module(subcomponents = ViewC.class)
    @DisableInstallInCheck
    interface ViewCBuilderModule {
        /**
         * Alias that lets ViewComponentManager obtain a view builder through ActivityC's
         * ViewComponentBuilderEntryPoint.
         */
        @Binds
        ViewComponentBuilder bind(ViewC.Builder p0);
    }

    /**
     * Listed in ActivityRetainedC, so ViewModel components descend from the retained component
     * rather than from ActivityC.
     */
    @dagger.Module(subcomponents = ViewModelC.class)
    @DisableInstallInCheck
    interface ViewModelCBuilderModule {
        /**
         * Alias through which Hilt's ViewModel factory obtains a ViewModelComponentBuilder.
         */
        @Binds
        ViewModelComponentBuilder bind(ViewModelC.Builder p0);
    }

    /**
     * Listed in ActivityRetainedC, making ActivityC its child.
     */
    @dagger.Module(subcomponents = ActivityC.class)
    @DisableInstallInCheck
    interface ActivityCBuilderModule {
        /**
         * Alias exposed through ActivityRetainedC's ActivityComponentBuilderEntryPoint.
         */
        @Binds
        ActivityComponentBuilder bind(ActivityC.Builder p0);
    }

    /**
     * Listed in SingletonC, making ActivityRetainedC a direct child of the root.
     */
    @dagger.Module(subcomponents = ActivityRetainedC.class)
    @DisableInstallInCheck
    interface ActivityRetainedCBuilderModule {
        @Binds
        ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder p0);
    }

    /**
     * Listed in SingletonC, making ServiceC the other direct child of the root.
     */
    @dagger.Module(subcomponents = ServiceC.class)
    @DisableInstallInCheck
    interface ServiceCBuilderModule {
        @Binds
        ServiceComponentBuilder bind(ServiceC.Builder p0);
    }
}
