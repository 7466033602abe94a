/*
 * Registers MoreFragmentViewModel with Hilt's view model lookup under its fully qualified class
 * name. BindsModule adds the instance to a String-keyed ViewModel map in the view model component.
 * KeyModule adds the same literal to the key set in the activity-retained component, so the set
 * entry and the map key match.
 */
package ch.zenrizo.joe.fragments.more;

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
    topLevelClass = MoreFragmentViewModel.class
)
public final class MoreFragmentViewModel_HiltModules {
  /**
   * Private so the class only serves as a container for the nested modules.
   */
  private MoreFragmentViewModel_HiltModules() {
  }

  @Module
  @InstallIn(
      ViewModelComponent.class
  )
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key literal must equal the string in KeyModule.provide for the lookup to pair them.
     */
    @Binds
    @IntoMap
    @StringKey("ch.zenrizo.joe.fragments.more.MoreFragmentViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(MoreFragmentViewModel vm);
  }

  @Module
  @InstallIn(
      ActivityRetainedComponent.class
  )
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes the class name to the key set shared by all view models registered with Hilt.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "ch.zenrizo.joe.fragments.more.MoreFragmentViewModel";
    }
  }
}
