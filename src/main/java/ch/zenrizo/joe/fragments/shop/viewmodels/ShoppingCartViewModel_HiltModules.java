/*
 * Registers ShoppingCartViewModel so that Hilt's view model factory can build it. BindsModule
 * places the instance in the ViewModelComponent's map under its class-name key. KeyModule adds the
 * same key to the ActivityRetainedComponent's key set, and a mismatch between the two strings
 * would leave the map entry unreachable.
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
    topLevelClass = ShoppingCartViewModel.class
)
public final class ShoppingCartViewModel_HiltModules {
  /**
   * This class only groups the nested modules and cannot be instantiated.
   */
  private ShoppingCartViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger uses this abstract method's signature only, and the method is never called.
     */
    @Binds
    @IntoMap
    @StringKey("ch.zenrizo.joe.fragments.shop.viewmodels.ShoppingCartViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(ShoppingCartViewModel vm);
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
      // This must equal the @StringKey on the binds method above.
      return "ch.zenrizo.joe.fragments.shop.viewmodels.ShoppingCartViewModel";
    }
  }
}
