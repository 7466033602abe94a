/*
 * Registers ProductListViewModel with Hilt's view model lookup. BindsModule, in the view model
 * component, binds the view model into a map under its fully qualified class name. KeyModule, in
 * the activity-retained component, contributes that same name to the key set. Both hold the name
 * as separate string literals.
 */
package ch.zenrizo.joe.fragments.idle_screen;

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
    topLevelClass = ProductListViewModel.class
)
public final class ProductListViewModel_HiltModules {
  private ProductListViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key is a literal, so it must be changed if the class is renamed or moved.
     */
    @Binds
    @IntoMap
    @StringKey("ch.zenrizo.joe.fragments.idle_screen.ProductListViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(ProductListViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * This string must match BindsModule's StringKey exactly.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "ch.zenrizo.joe.fragments.idle_screen.ProductListViewModel";
    }
  }
}
