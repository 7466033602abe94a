/*
 * Registers GodActivityViewModel with Hilt's view-model lookup in two halves. KeyModule, installed
 * in the activity-retained component, adds the class's fully qualified name to the key set.
 * BindsModule, installed in the view-model component, binds the view model into a string-keyed map
 * under that same name. The set entry and the map key carry the identical string, so the two must
 * be changed together.
 */
package ch.zenrizo.joe.activities;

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
    topLevelClass = GodActivityViewModel.class
)
public final class GodActivityViewModel_HiltModules {
  /**
   * A private constructor keeps this holder class from being instantiated; it only groups the two
   * nested modules.
   */
  private GodActivityViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes one string to the multibound key set; it is a constant, so it is never null.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "ch.zenrizo.joe.activities.GodActivityViewModel";
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the concrete view model as a ViewModel entry in the map, so the map holds it under its
     * class-name key.
     */
    @Binds
    @IntoMap
    @StringKey("ch.zenrizo.joe.activities.GodActivityViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(GodActivityViewModel vm);
  }
}
