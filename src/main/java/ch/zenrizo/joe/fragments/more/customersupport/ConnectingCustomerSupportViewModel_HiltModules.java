/*
 * Registers ConnectingCustomerSupportViewModel with Hilt's view model lookup in two halves.
 * KeyModule adds the view model's fully qualified name to the key set in the activity-retained
 * component. BindsModule maps that same name to the view model in the view model component. Both
 * string literals must match exactly, or the key and the binding will not line up.
 */
package ch.zenrizo.joe.fragments.more.customersupport;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

@OriginatingElement(
    topLevelClass = ConnectingCustomerSupportViewModel.class
)
public final class ConnectingCustomerSupportViewModel_HiltModules {
  /**
   * The private constructor keeps this holder class from being instantiated.
   */
  private ConnectingCustomerSupportViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "ch.zenrizo.joe.fragments.more.customersupport.ConnectingCustomerSupportViewModel";
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("ch.zenrizo.joe.fragments.more.customersupport.ConnectingCustomerSupportViewModel")
    public abstract ViewModel binds(ConnectingCustomerSupportViewModel vm);
  }
}
