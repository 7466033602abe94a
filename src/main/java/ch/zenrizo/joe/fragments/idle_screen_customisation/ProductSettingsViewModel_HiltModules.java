/*
 * Registers ProductSettingsViewModel with Hilt's view model lookup under its fully qualified class
 * name, split across two modules in different components. BindsModule, in the view model
 * component, puts the instance into a String-keyed ViewModel map. KeyModule, in the
 * activity-retained component, adds the same string to a key set. Both strings are the same
 * literal, so that a key found in the set also finds the matching map entry.
 */
package ch.zenrizo.joe.fragments.idle_screen_customisation;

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
    topLevelClass = ProductSettingsViewModel.class
)
public final class ProductSettingsViewModel_HiltModules {
  /**
   * Private and empty, since the class only groups the two nested modules and is never
   * instantiated.
   */
  private ProductSettingsViewModel_HiltModules() {
  }

  @Module
  @InstallIn(
      ViewModelComponent.class
  )
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds maps the concrete view model to the ViewModel type without a factory method; the map
     * key is the literal class name.
     */
    @Binds
    @IntoMap
    @StringKey("ch.zenrizo.joe.fragments.idle_screen_customisation.ProductSettingsViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(ProductSettingsViewModel vm);
  }

  @Module
  @InstallIn(
      ActivityRetainedComponent.class
  )
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds this class name to the shared key set that Hilt reads to tell which view models it can
     * build.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "ch.zenrizo.joe.fragments.idle_screen_customisation.ProductSettingsViewModel";
    }
  }
}
