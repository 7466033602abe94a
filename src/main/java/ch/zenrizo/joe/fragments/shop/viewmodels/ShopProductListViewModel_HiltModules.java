/*
 * Connects ShopProductListViewModel to Hilt's view model lookup. BindsModule stores the instance
 * in the ViewModelComponent's map under its fully qualified class name. KeyModule lists that name
 * in the ActivityRetainedComponent's key set, and the two strings have to match exactly.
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
    topLevelClass = ShopProductListViewModel.class
)
public final class ShopProductListViewModel_HiltModules {
  /**
   * This class only holds the nested modules and is never instantiated.
   */
  private ShopProductListViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger reads only this abstract method's signature, so no implementation exists or is
     * needed.
     */
    @Binds
    @IntoMap
    @StringKey("ch.zenrizo.joe.fragments.shop.viewmodels.ShopProductListViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(ShopProductListViewModel vm);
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
      // This must match the @StringKey above character for character.
      return "ch.zenrizo.joe.fragments.shop.viewmodels.ShopProductListViewModel";
    }
  }
}
