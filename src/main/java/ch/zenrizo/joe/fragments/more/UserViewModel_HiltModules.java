/*
 * Registers UserViewModel with Hilt's view model lookup using its fully qualified class name.
 * BindsModule puts the instance into a String-keyed ViewModel map in the view model component.
 * KeyModule adds the same literal to the key set in the activity-retained component.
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
    topLevelClass = UserViewModel.class
)
public final class UserViewModel_HiltModules {
  private UserViewModel_HiltModules() {
  }

  @Module
  @InstallIn(
      ViewModelComponent.class
  )
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * The StringKey literal pairs this map entry with the key set entry from KeyModule.
     */
    @Binds
    @IntoMap
    @StringKey("ch.zenrizo.joe.fragments.more.UserViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(UserViewModel vm);
  }

  @Module
  @InstallIn(
      ActivityRetainedComponent.class
  )
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes this class name to the key set Hilt consults before creating a view model.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "ch.zenrizo.joe.fragments.more.UserViewModel";
    }
  }
}
