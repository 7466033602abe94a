/*
 * Gathers, in one annotation, the pieces Hilt reads to build the dependency-injection component
 * tree whose root is ApplicationBase. The class body is empty; its meaning lives in the
 * @ComponentTreeDeps values, which Hilt's annotation processor reads to assemble
 * SingletonComponent and the Android components beneath it. The root entry names the application,
 * and the define-component entries name the components and their builders. The aggregated entries
 * bring in injectors for the application, activities and fragments, the app's own modules,
 * per-view-model modules and Hilt's internal entry points and modules. Each value is a class
 * literal, so it must resolve through the imports above.
 */
package ch.zenrizo.joe;

import dagger.hilt.internal.aggregatedroot.codegen._ch_zenrizo_joe_ApplicationBase;
import dagger.hilt.internal.componenttreedeps.ComponentTreeDeps;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ActivityComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ActivityRetainedComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_FragmentComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ServiceComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ViewComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ViewModelComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ViewWithFragmentComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ActivityComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ActivityRetainedComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_FragmentComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ServiceComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ViewComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ViewModelComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ViewWithFragmentComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_components_SingletonComponent;

import hilt_aggregated_deps._ch_zenrizo_joe_ApplicationBase_GeneratedInjector;
import hilt_aggregated_deps._ch_zenrizo_joe_activities_CustomerSupportLoadingActivity_GeneratedInjector;
import hilt_aggregated_deps._ch_zenrizo_joe_activities_FirstStartActivity_GeneratedInjector;
import hilt_aggregated_deps._ch_zenrizo_joe_activities_GodActivityViewModel_HiltModules_BindsModule;
import hilt_aggregated_deps._ch_zenrizo_joe_activities_GodActivityViewModel_HiltModules_KeyModule;
import hilt_aggregated_deps._ch_zenrizo_joe_activities_GodActivity_GeneratedInjector;
import hilt_aggregated_deps._ch_zenrizo_joe_compose_screens_firststart_FirstStartViewModel_HiltModules_BindsModule;
import hilt_aggregated_deps._ch_zenrizo_joe_compose_screens_firststart_FirstStartViewModel_HiltModules_KeyModule;
import hilt_aggregated_deps._ch_zenrizo_joe_compose_screens_legaltext_LegalTextViewModel_HiltModules_BindsModule;
import hilt_aggregated_deps._ch_zenrizo_joe_compose_screens_legaltext_LegalTextViewModel_HiltModules_KeyModule;
import hilt_aggregated_deps._ch_zenrizo_joe_di_AppModule;
import hilt_aggregated_deps._ch_zenrizo_joe_di_PreConsentModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_connection_blufionboarding_viewmodel_SharedOnboardingViewModel_HiltModules_BindsModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_connection_blufionboarding_viewmodel_SharedOnboardingViewModel_HiltModules_KeyModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_connection_mymachine_MyMachineFragment_GeneratedInjector;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_connection_view_model_MyMachineViewModel_HiltModules_BindsModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_connection_view_model_MyMachineViewModel_HiltModules_KeyModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_idle_screen_IdleScreenFragment_GeneratedInjector;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_idle_screen_ProductListViewModel_HiltModules_BindsModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_idle_screen_ProductListViewModel_HiltModules_KeyModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_idle_screen_customisation_ProductSettingsViewModel_HiltModules_BindsModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_idle_screen_customisation_ProductSettingsViewModel_HiltModules_KeyModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_idle_screen_customisation_customization_mode_ProductCustomisationFragment_GeneratedInjector;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_more_MoreFragmentViewModel_HiltModules_BindsModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_more_MoreFragmentViewModel_HiltModules_KeyModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_more_MoreMenuFragment_GeneratedInjector;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_more_UserViewModel_HiltModules_BindsModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_more_UserViewModel_HiltModules_KeyModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_more_addresses_AddressDefinitionsViewModel_HiltModules_BindsModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_more_addresses_AddressDefinitionsViewModel_HiltModules_KeyModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_more_addresses_EditAddressFragment_GeneratedInjector;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_more_addresses_MyAddressListFragment_GeneratedInjector;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_more_addresses_viewmodels_MyAddressListviewModel_HiltModules_BindsModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_more_addresses_viewmodels_MyAddressListviewModel_HiltModules_KeyModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_more_contactus_ContactUsFragment_GeneratedInjector;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_more_contactus_SupportContactViewModel_HiltModules_BindsModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_more_contactus_SupportContactViewModel_HiltModules_KeyModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_more_customersupport_ConnectingCustomerSupportFragment_GeneratedInjector;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_more_customersupport_ConnectingCustomerSupportViewModel_HiltModules_BindsModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_more_customersupport_ConnectingCustomerSupportViewModel_HiltModules_KeyModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_more_customersupport_legaltexts_DCSLegalTextFragment_GeneratedInjector;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_more_flutter_recipes_FlutterRecipesFragment_GeneratedInjector;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_more_flutter_recipes_FlutterRecipesViewmodel_HiltModules_BindsModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_more_flutter_recipes_FlutterRecipesViewmodel_HiltModules_KeyModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_more_legaltexts_MoreLegalTextsFragment_GeneratedInjector;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_more_mypurchases_MyPurchasesFragment_GeneratedInjector;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_more_mypurchases_MyPurchasesViewModel_HiltModules_BindsModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_more_mypurchases_MyPurchasesViewModel_HiltModules_KeyModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_more_profileinfo_ProfileInfoFragment_GeneratedInjector;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_more_settings_MoreMenuSettingsViewModel_HiltModules_BindsModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_more_settings_MoreMenuSettingsViewModel_HiltModules_KeyModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_order_AddProductOrderFragment_GeneratedInjector;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_order_OrderFragment_GeneratedInjector;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_order_view_model_OrderViewModel_HiltModules_BindsModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_order_view_model_OrderViewModel_HiltModules_KeyModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_product_preparation_FrotherUnmountFragment_GeneratedInjector;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_product_preparation_ProductCountDownFragment_GeneratedInjector;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_product_preparation_ProductIntakeFragment_GeneratedInjector;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_product_preparation_ProductPreparationEnjoyFragment_GeneratedInjector;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_product_preparation_viewmodel_ProductIntakeViewModel_HiltModules_BindsModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_product_preparation_viewmodel_ProductIntakeViewModel_HiltModules_KeyModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_product_preparation_viewmodel_ProductViewModel_HiltModules_BindsModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_product_preparation_viewmodel_ProductViewModel_HiltModules_KeyModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_product_programming_ProductProgrammingSettingsFragment_GeneratedInjector;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_shop_addresses_ShopChooseAddressFragment_GeneratedInjector;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_shop_payment_PaymentFragment_GeneratedInjector;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_shop_shipping_options_ShippingOptionsFragment_GeneratedInjector;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_shop_shopping_cart_ShoppingCartFragment_GeneratedInjector;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_shop_shopping_list_ShopProductListFragment_GeneratedInjector;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_shop_viewmodels_PaymentViewModel_HiltModules_BindsModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_shop_viewmodels_PaymentViewModel_HiltModules_KeyModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_shop_viewmodels_ShopCheckoutViewModel_HiltModules_BindsModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_shop_viewmodels_ShopCheckoutViewModel_HiltModules_KeyModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_shop_viewmodels_ShopChooseAddressViewModel_HiltModules_BindsModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_shop_viewmodels_ShopChooseAddressViewModel_HiltModules_KeyModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_shop_viewmodels_ShopProductListViewModel_HiltModules_BindsModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_shop_viewmodels_ShopProductListViewModel_HiltModules_KeyModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_shop_viewmodels_ShoppingCartViewModel_HiltModules_BindsModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_shop_viewmodels_ShoppingCartViewModel_HiltModules_KeyModule;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_update_SmartConnectBLEUpdatingFragment_GeneratedInjector;
import hilt_aggregated_deps._ch_zenrizo_joe_fragments_update_SmartConnectWiFiUpdatingFragment_GeneratedInjector;
import hilt_aggregated_deps._dagger_hilt_android_flags_FragmentGetContextFix_FragmentGetContextFixEntryPoint;
import hilt_aggregated_deps._dagger_hilt_android_flags_HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import hilt_aggregated_deps._dagger_hilt_android_internal_lifecycle_DefaultViewModelFactories_ActivityEntryPoint;
import hilt_aggregated_deps._dagger_hilt_android_internal_lifecycle_DefaultViewModelFactories_FragmentEntryPoint;
import hilt_aggregated_deps._dagger_hilt_android_internal_lifecycle_HiltViewModelFactory_ViewModelFactoriesEntryPoint;
import hilt_aggregated_deps._dagger_hilt_android_internal_lifecycle_HiltWrapper_DefaultViewModelFactories_ActivityModule;
import hilt_aggregated_deps._dagger_hilt_android_internal_lifecycle_HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import hilt_aggregated_deps._dagger_hilt_android_internal_lifecycle_HiltWrapper_HiltViewModelFactory_ViewModelModule;
import hilt_aggregated_deps._dagger_hilt_android_internal_managers_ActivityComponentManager_ActivityComponentBuilderEntryPoint;
import hilt_aggregated_deps._dagger_hilt_android_internal_managers_FragmentComponentManager_FragmentComponentBuilderEntryPoint;
import hilt_aggregated_deps._dagger_hilt_android_internal_managers_HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import hilt_aggregated_deps._dagger_hilt_android_internal_managers_HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import hilt_aggregated_deps._dagger_hilt_android_internal_managers_HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import hilt_aggregated_deps._dagger_hilt_android_internal_managers_ServiceComponentManager_ServiceComponentBuilderEntryPoint;
import hilt_aggregated_deps._dagger_hilt_android_internal_managers_ViewComponentManager_ViewComponentBuilderEntryPoint;
import hilt_aggregated_deps._dagger_hilt_android_internal_managers_ViewComponentManager_ViewWithFragmentComponentBuilderEntryPoint;
import hilt_aggregated_deps._dagger_hilt_android_internal_modules_ApplicationContextModule;
import hilt_aggregated_deps._dagger_hilt_android_internal_modules_HiltWrapper_ActivityModule;

/**
 * The three lists play separate roles. rootDeps names the single root. defineComponentDeps names
 * seven Android components, their seven matching builders and SingletonComponent, which together
 * fix the shape of the tree. aggregatedDeps carries what gets installed into that tree. In
 * aggregatedDeps, each listed view model appears as a BindsModule and KeyModule pair, while the
 * application and each listed activity or fragment appear as a GeneratedInjector. An injected
 * class or module missing from these lists is not part of this tree as declared here, so adding
 * one needs both its import and its entry.
 */
@ComponentTreeDeps(
        rootDeps = _ch_zenrizo_joe_ApplicationBase.class,
        defineComponentDeps = {
                _dagger_hilt_android_components_ActivityComponent.class,
                _dagger_hilt_android_components_ActivityRetainedComponent.class,
                _dagger_hilt_android_components_FragmentComponent.class,
                _dagger_hilt_android_components_ServiceComponent.class,
                _dagger_hilt_android_components_ViewComponent.class,
                _dagger_hilt_android_components_ViewModelComponent.class,
                _dagger_hilt_android_components_ViewWithFragmentComponent.class,
                _dagger_hilt_android_internal_builders_ActivityComponentBuilder.class,
                _dagger_hilt_android_internal_builders_ActivityRetainedComponentBuilder.class,
                _dagger_hilt_android_internal_builders_FragmentComponentBuilder.class,
                _dagger_hilt_android_internal_builders_ServiceComponentBuilder.class,
                _dagger_hilt_android_internal_builders_ViewComponentBuilder.class,
                _dagger_hilt_android_internal_builders_ViewModelComponentBuilder.class,
                _dagger_hilt_android_internal_builders_ViewWithFragmentComponentBuilder.class,
                _dagger_hilt_components_SingletonComponent.class
        },
        aggregatedDeps = {
                _ch_zenrizo_joe_ApplicationBase_GeneratedInjector.class,
                _ch_zenrizo_joe_activities_CustomerSupportLoadingActivity_GeneratedInjector.class,
                _ch_zenrizo_joe_activities_FirstStartActivity_GeneratedInjector.class,
                _ch_zenrizo_joe_activities_GodActivityViewModel_HiltModules_BindsModule.class,
                _ch_zenrizo_joe_activities_GodActivityViewModel_HiltModules_KeyModule.class,
                _ch_zenrizo_joe_activities_GodActivity_GeneratedInjector.class,
                _ch_zenrizo_joe_compose_screens_firststart_FirstStartViewModel_HiltModules_BindsModule.class,
                _ch_zenrizo_joe_compose_screens_firststart_FirstStartViewModel_HiltModules_KeyModule.class,
                _ch_zenrizo_joe_compose_screens_legaltext_LegalTextViewModel_HiltModules_BindsModule.class,
                _ch_zenrizo_joe_compose_screens_legaltext_LegalTextViewModel_HiltModules_KeyModule.class,
                _ch_zenrizo_joe_di_AppModule.class,
                _ch_zenrizo_joe_di_PreConsentModule.class,
                _ch_zenrizo_joe_fragments_connection_blufionboarding_viewmodel_SharedOnboardingViewModel_HiltModules_BindsModule.class,
                _ch_zenrizo_joe_fragments_connection_blufionboarding_viewmodel_SharedOnboardingViewModel_HiltModules_KeyModule.class,
                _ch_zenrizo_joe_fragments_connection_mymachine_MyMachineFragment_GeneratedInjector.class,
                _ch_zenrizo_joe_fragments_connection_view_model_MyMachineViewModel_HiltModules_BindsModule.class,
                _ch_zenrizo_joe_fragments_connection_view_model_MyMachineViewModel_HiltModules_KeyModule.class,
                _ch_zenrizo_joe_fragments_idle_screen_IdleScreenFragment_GeneratedInjector.class,
                _ch_zenrizo_joe_fragments_idle_screen_ProductListViewModel_HiltModules_BindsModule.class,
                _ch_zenrizo_joe_fragments_idle_screen_ProductListViewModel_HiltModules_KeyModule.class,
                _ch_zenrizo_joe_fragments_idle_screen_customisation_ProductSettingsViewModel_HiltModules_BindsModule.class,
                _ch_zenrizo_joe_fragments_idle_screen_customisation_ProductSettingsViewModel_HiltModules_KeyModule.class,
                _ch_zenrizo_joe_fragments_idle_screen_customisation_customization_mode_ProductCustomisationFragment_GeneratedInjector.class,
                _ch_zenrizo_joe_fragments_more_MoreFragmentViewModel_HiltModules_BindsModule.class,
                _ch_zenrizo_joe_fragments_more_MoreFragmentViewModel_HiltModules_KeyModule.class,
                _ch_zenrizo_joe_fragments_more_MoreMenuFragment_GeneratedInjector.class,
                _ch_zenrizo_joe_fragments_more_UserViewModel_HiltModules_BindsModule.class,
                _ch_zenrizo_joe_fragments_more_UserViewModel_HiltModules_KeyModule.class,
                _ch_zenrizo_joe_fragments_more_addresses_AddressDefinitionsViewModel_HiltModules_BindsModule.class,
                _ch_zenrizo_joe_fragments_more_addresses_AddressDefinitionsViewModel_HiltModules_KeyModule.class,
                _ch_zenrizo_joe_fragments_more_addresses_EditAddressFragment_GeneratedInjector.class,
                _ch_zenrizo_joe_fragments_more_addresses_MyAddressListFragment_GeneratedInjector.class,
                _ch_zenrizo_joe_fragments_more_addresses_viewmodels_MyAddressListviewModel_HiltModules_BindsModule.class,
                _ch_zenrizo_joe_fragments_more_addresses_viewmodels_MyAddressListviewModel_HiltModules_KeyModule.class,
                _ch_zenrizo_joe_fragments_more_contactus_ContactUsFragment_GeneratedInjector.class,
                _ch_zenrizo_joe_fragments_more_contactus_SupportContactViewModel_HiltModules_BindsModule.class,
                _ch_zenrizo_joe_fragments_more_contactus_SupportContactViewModel_HiltModules_KeyModule.class,
                _ch_zenrizo_joe_fragments_more_customersupport_ConnectingCustomerSupportFragment_GeneratedInjector.class,
                _ch_zenrizo_joe_fragments_more_customersupport_ConnectingCustomerSupportViewModel_HiltModules_BindsModule.class,
                _ch_zenrizo_joe_fragments_more_customersupport_ConnectingCustomerSupportViewModel_HiltModules_KeyModule.class,
                _ch_zenrizo_joe_fragments_more_customersupport_legaltexts_DCSLegalTextFragment_GeneratedInjector.class,
                _ch_zenrizo_joe_fragments_more_flutter_recipes_FlutterRecipesFragment_GeneratedInjector.class,
                _ch_zenrizo_joe_fragments_more_flutter_recipes_FlutterRecipesViewmodel_HiltModules_BindsModule.class,
                _ch_zenrizo_joe_fragments_more_flutter_recipes_FlutterRecipesViewmodel_HiltModules_KeyModule.class,
                _ch_zenrizo_joe_fragments_more_legaltexts_MoreLegalTextsFragment_GeneratedInjector.class,
                _ch_zenrizo_joe_fragments_more_mypurchases_MyPurchasesFragment_GeneratedInjector.class,
                _ch_zenrizo_joe_fragments_more_mypurchases_MyPurchasesViewModel_HiltModules_BindsModule.class,
                _ch_zenrizo_joe_fragments_more_mypurchases_MyPurchasesViewModel_HiltModules_KeyModule.class,
                _ch_zenrizo_joe_fragments_more_profileinfo_ProfileInfoFragment_GeneratedInjector.class,
                _ch_zenrizo_joe_fragments_more_settings_MoreMenuSettingsViewModel_HiltModules_BindsModule.class,
                _ch_zenrizo_joe_fragments_more_settings_MoreMenuSettingsViewModel_HiltModules_KeyModule.class,
                _ch_zenrizo_joe_fragments_order_AddProductOrderFragment_GeneratedInjector.class,
                _ch_zenrizo_joe_fragments_order_OrderFragment_GeneratedInjector.class,
                _ch_zenrizo_joe_fragments_order_view_model_OrderViewModel_HiltModules_BindsModule.class,
                _ch_zenrizo_joe_fragments_order_view_model_OrderViewModel_HiltModules_KeyModule.class,
                _ch_zenrizo_joe_fragments_product_preparation_FrotherUnmountFragment_GeneratedInjector.class,
                _ch_zenrizo_joe_fragments_product_preparation_ProductCountDownFragment_GeneratedInjector.class,
                _ch_zenrizo_joe_fragments_product_preparation_ProductIntakeFragment_GeneratedInjector.class,
                _ch_zenrizo_joe_fragments_product_preparation_ProductPreparationEnjoyFragment_GeneratedInjector.class,
                _ch_zenrizo_joe_fragments_product_preparation_viewmodel_ProductIntakeViewModel_HiltModules_BindsModule.class,
                _ch_zenrizo_joe_fragments_product_preparation_viewmodel_ProductIntakeViewModel_HiltModules_KeyModule.class,
                _ch_zenrizo_joe_fragments_product_preparation_viewmodel_ProductViewModel_HiltModules_BindsModule.class,
                _ch_zenrizo_joe_fragments_product_preparation_viewmodel_ProductViewModel_HiltModules_KeyModule.class,
                _ch_zenrizo_joe_fragments_product_programming_ProductProgrammingSettingsFragment_GeneratedInjector.class,
                _ch_zenrizo_joe_fragments_shop_addresses_ShopChooseAddressFragment_GeneratedInjector.class,
                _ch_zenrizo_joe_fragments_shop_payment_PaymentFragment_GeneratedInjector.class,
                _ch_zenrizo_joe_fragments_shop_shipping_options_ShippingOptionsFragment_GeneratedInjector.class,
                _ch_zenrizo_joe_fragments_shop_shopping_cart_ShoppingCartFragment_GeneratedInjector.class,
                _ch_zenrizo_joe_fragments_shop_shopping_list_ShopProductListFragment_GeneratedInjector.class,
                _ch_zenrizo_joe_fragments_shop_viewmodels_PaymentViewModel_HiltModules_BindsModule.class,
                _ch_zenrizo_joe_fragments_shop_viewmodels_PaymentViewModel_HiltModules_KeyModule.class,
                _ch_zenrizo_joe_fragments_shop_viewmodels_ShopCheckoutViewModel_HiltModules_BindsModule.class,
                _ch_zenrizo_joe_fragments_shop_viewmodels_ShopCheckoutViewModel_HiltModules_KeyModule.class,
                _ch_zenrizo_joe_fragments_shop_viewmodels_ShopChooseAddressViewModel_HiltModules_BindsModule.class,
                _ch_zenrizo_joe_fragments_shop_viewmodels_ShopChooseAddressViewModel_HiltModules_KeyModule.class,
                _ch_zenrizo_joe_fragments_shop_viewmodels_ShopProductListViewModel_HiltModules_BindsModule.class,
                _ch_zenrizo_joe_fragments_shop_viewmodels_ShopProductListViewModel_HiltModules_KeyModule.class,
                _ch_zenrizo_joe_fragments_shop_viewmodels_ShoppingCartViewModel_HiltModules_BindsModule.class,
                _ch_zenrizo_joe_fragments_shop_viewmodels_ShoppingCartViewModel_HiltModules_KeyModule.class,
                _ch_zenrizo_joe_fragments_update_SmartConnectBLEUpdatingFragment_GeneratedInjector.class,
                _ch_zenrizo_joe_fragments_update_SmartConnectWiFiUpdatingFragment_GeneratedInjector.class,
                _dagger_hilt_android_flags_FragmentGetContextFix_FragmentGetContextFixEntryPoint.class,
                _dagger_hilt_android_flags_HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
                _dagger_hilt_android_internal_lifecycle_DefaultViewModelFactories_ActivityEntryPoint.class,
                _dagger_hilt_android_internal_lifecycle_DefaultViewModelFactories_FragmentEntryPoint.class,
                _dagger_hilt_android_internal_lifecycle_HiltViewModelFactory_ViewModelFactoriesEntryPoint.class,
                _dagger_hilt_android_internal_lifecycle_HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
                _dagger_hilt_android_internal_lifecycle_HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint.class,
                _dagger_hilt_android_internal_lifecycle_HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
                _dagger_hilt_android_internal_managers_ActivityComponentManager_ActivityComponentBuilderEntryPoint.class,
                _dagger_hilt_android_internal_managers_FragmentComponentManager_FragmentComponentBuilderEntryPoint.class,
                _dagger_hilt_android_internal_managers_HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint.class,
                _dagger_hilt_android_internal_managers_HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint.class,
                _dagger_hilt_android_internal_managers_HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
                _dagger_hilt_android_internal_managers_ServiceComponentManager_ServiceComponentBuilderEntryPoint.class,
                _dagger_hilt_android_internal_managers_ViewComponentManager_ViewComponentBuilderEntryPoint.class,
                _dagger_hilt_android_internal_managers_ViewComponentManager_ViewWithFragmentComponentBuilderEntryPoint.class,
                _dagger_hilt_android_internal_modules_ApplicationContextModule.class,
                _dagger_hilt_android_internal_modules_HiltWrapper_ActivityModule.class
        }
)
public final class ApplicationBase_ComponentTreeDeps {
}
