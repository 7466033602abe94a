/*
 * Registers ShopChooseAddressViewModel for Hilt's view model creation. BindsModule enters the
 * instance into the ViewModelComponent's map keyed by the class name. KeyModule publishes the same
 * name in the ActivityRetainedComponent's key set, and the two strings must match for Hilt to find
 * the view model.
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
    topLevelClass = ShopChooseAddressViewModel.class
)
public final class ShopChooseAddressViewModel_HiltModules {
  /**
   * This class only groups the nested modules and cannot be instantiated.
   */
  private ShopChooseAddressViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger uses only this abstract method's signature, so the class never needs an
     * implementation.
     */
    @Binds
    @IntoMap
    @StringKey("ch.zenrizo.joe.fragments.shop.viewmodels.ShopChooseAddressViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(ShopChooseAddressViewModel vm);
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
      // The value must equal the @StringKey on the binds method above.
      return "ch.zenrizo.joe.fragments.shop.viewmodels.ShopChooseAddressViewModel";
    }
  }
}
