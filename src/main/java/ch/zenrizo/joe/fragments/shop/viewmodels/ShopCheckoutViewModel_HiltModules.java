/*
 * Makes ShopCheckoutViewModel available through Hilt's view model lookup. BindsModule maps the
 * instance under its fully qualified class name in the ViewModelComponent. KeyModule contributes
 * that name to the key set in the ActivityRetainedComponent.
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
    topLevelClass = ShopCheckoutViewModel.class
)
public final class ShopCheckoutViewModel_HiltModules {
  private ShopCheckoutViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The abstract method carries only the binding, and Dagger reads its signature without ever
     * calling it.
     */
    @Binds
    @IntoMap
    @StringKey("ch.zenrizo.joe.fragments.shop.viewmodels.ShopCheckoutViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(ShopCheckoutViewModel vm);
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
      return "ch.zenrizo.joe.fragments.shop.viewmodels.ShopCheckoutViewModel";
    }
  }
}
