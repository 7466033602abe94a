/*
 * Registers PaymentViewModel with Hilt in two halves. BindsModule puts the instance into the Hilt
 * view model map of the ViewModelComponent under its class-name key. KeyModule adds the same key
 * to the key set of the ActivityRetainedComponent. Both strings must stay identical, because the
 * key set marks which view models Hilt handles and the map supplies them.
 */
package ch.zenrizo.joe.fragments.shop.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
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
    topLevelClass = PaymentViewModel.class
)
public final class PaymentViewModel_HiltModules {
  /**
   * This class only holds the nested modules and is never instantiated.
   */
  private PaymentViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ch.zenrizo.joe.fragments.shop.viewmodels.PaymentViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(PaymentViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "ch.zenrizo.joe.fragments.shop.viewmodels.PaymentViewModel";
    }
  }
}
